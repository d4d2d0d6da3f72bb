/*
 * Builds a fixed scene2d layout once in the constructor: a wrapped name label with a portrait,
 * then stacked pages for stats, weapons, terrain grades, a description and a message. Each
 * showInfo overload hides every page, fills the labels and rebuilds the weapon table through
 * fillWeaponList, then shows one page and makes the panel visible. The Target overload picks the
 * stats page or the message page through isUnit. The BattleUnit overload always opens on stats and
 * adds cost and build turns to the name row. Paging buttons only switch the visibility of the four
 * unit pages. Removing the panel also disposes its two textures.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

/**
 * Info box with a name row over a stack of five pages. Stats, weapon, terrain grade and description pages
 * chain through their < and > buttons. The message page is shown alone, for non-unit targets. Owns
 * two 32x32 solid textures, freed in dispose.
 */
public class InfoPanel extends ClearableTable {
    /**
     * Source of the stat templates, terrain names and weapon column headers used when filling the
     * labels.
     */
    private LocalizedStrings strings;

    private BitmapFont font;
    private Label nameLabel;
    /**
     * Width minus 5. Page text columns use panelWidth - 32 so a 32-pixel button column fits beside
     * them.
     */
    private int panelWidth;
    private Image portrait;

    /**
     * All five pages are added here in turn, and their visibility decides which one shows.
     */
    private OverlayStack content;

    private ClearableTable
            statsPanel,
            weaponPanel,
            gradePanel,
            descriptionPanel,
            messagePanel;

    private Label statsLabel;
    private IndexedButton statsNextButton;

    private ClearableTable weaponList;
    private IndexedButton weaponNextButton;
    private IndexedButton weaponPrevButton;

    private Label gradeLabel;
    private IndexedButton gradeNextButton;
    private IndexedButton gradePrevButton;

    private Label descriptionLabel;
    private IndexedButton descriptionPrevButton;

    private Label messageLabel;

    Texture blackTexture;
    Texture grayTexture;

    public InfoPanel(TankWarsGame game, BitmapFont font) {
        // The default width of 240 gives a panelWidth of 235 and page text columns of 203.
        this(game, font, 240);
    }

    @Override
    public void dispose() {
        // Null checks with nulling afterwards make a second dispose call, for example remove after
        // an explicit dispose, do nothing.
        if (blackTexture != null) {
            blackTexture.dispose();
            blackTexture = null;
        }
        if (grayTexture != null) {
            grayTexture.dispose();
            grayTexture = null;
        }
    }

    @Override
    public boolean remove() {
        // Frees the textures before detaching, so after removal the solid backgrounds are no
        // longer backed by live textures.
        dispose();
        return super.remove();
    }

    public InfoPanel(TankWarsGame game, BitmapFont font, int width) {
        strings = new LocalizedStrings(game);

        this.font = font;
        this.panelWidth = width - 5;

        Pixmap blackMap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        blackMap.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        blackMap.fillRectangle(0, 0, 32, 32);
        blackTexture = new Texture(blackMap);
        // The pixmap is disposed once the Texture has been created from it; the texture keeps its
        // own copy of the pixels.
        blackMap.dispose();

        Pixmap grayMap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        grayMap.setColor(0.3f, 0.3f, 0.3f, 1.0f);
        grayMap.fillRectangle(0, 0, 32, 32);
        grayTexture = new Texture(grayMap);
        grayMap.dispose();

        ClearableTable nameRow = new ClearableTable();
        nameLabel = new Label("", new Label.LabelStyle(font, new Color(1, 1, 1, 1)));
        nameLabel.setWrap(true);
        // The name label wraps within panelWidth, and the portrait sits on the row below it.
        nameRow.add(nameLabel).width(panelWidth).pad(1).left();
        nameRow.row();

        portrait = new Image();
        nameRow.add(portrait).top().left().pad(1);

        add(nameRow).left();
        OverlayStack sideOverlay = new OverlayStack();

        add(sideOverlay).right();
        row();

        content = new OverlayStack();
        // The page stack takes the remaining space below the name row.
        add(content).expand().fill();

        statsPanel = new ClearableTable();
        weaponPanel = new ClearableTable();
        gradePanel = new ClearableTable();
        descriptionPanel = new ClearableTable();
        messagePanel = new ClearableTable();

        content.add(statsPanel);

        statsLabel = new Label("", new Label.LabelStyle(font, new Color(1, 1, 1, 1)));
        // Each label gets its own new LabelStyle, so setting the background here changes only this
        // label.
        statsLabel.getStyle().background = new SpriteDrawable(new Sprite(blackTexture));
        ScrollPane statsScroll = new ScrollPane(statsLabel, new ScrollPane.ScrollPaneStyle());
        // Overscroll is turned off so the 64-pixel scroll view stops at the text edges.
        statsScroll.setOverscroll(false, false);
        statsPanel.add(statsScroll).top().width(panelWidth - 32).height(64).pad(1).fill();

        ClearableTable statsButtons = new ClearableTable();
        statsPanel.add(statsButtons);

        statsNextButton = new IndexedButton(">", font);
        statsNextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Every page button sets all four unit-page flags itself, so exactly one unit page
                // stays visible. The message page is left alone because it only shows when these
                // pages are hidden.
                statsPanel.setVisible(false);
                weaponPanel.setVisible(true);
                gradePanel.setVisible(false);
                descriptionPanel.setVisible(false);
            }
        });

        statsButtons.add(statsNextButton).size(32).top();
        statsButtons.row();
        // An empty 32-pixel cell keeps this button column two cells tall, like the weapon and
        // grade columns.
        statsButtons.add(new Widget()).size(32).top();

        content.add(weaponPanel);

        // Rebuilt from scratch by fillWeaponList on each showInfo call.
        weaponList = new ClearableTable();
        weaponList.setBackground(new SpriteDrawable(new Sprite(blackTexture)));
        ScrollPane weaponScroll = new ScrollPane(weaponList, new ScrollPane.ScrollPaneStyle());
        weaponScroll.setOverscroll(false, false);
        weaponPanel.add(weaponScroll).width(panelWidth - 32).height(64).pad(1).fill();

        Table weaponButtons = new ClearableTable();
        weaponPanel.add(weaponButtons);

        weaponNextButton = new IndexedButton(">", font);
        weaponNextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                statsPanel.setVisible(false);
                weaponPanel.setVisible(false);
                gradePanel.setVisible(true);
                descriptionPanel.setVisible(false);
            }
        });

        weaponButtons.add(weaponNextButton).size(32);
        weaponButtons.row();

        weaponPrevButton = new IndexedButton("<", font);
        weaponPrevButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                statsPanel.setVisible(true);
                weaponPanel.setVisible(false);
                gradePanel.setVisible(false);
                descriptionPanel.setVisible(false);
            }
        });

        weaponButtons.add(weaponPrevButton).size(32);

        content.add(gradePanel);

        gradeLabel = new Label("", new Label.LabelStyle(font, new Color(1, 1, 1, 1)));
        gradeLabel.getStyle().background = new SpriteDrawable(new Sprite(blackTexture));
        // The grade text is not wrapped in a scroll pane, so it is clipped to the fixed 64-pixel
        // cell.
        gradePanel.add(gradeLabel).width(panelWidth - 32).height(64).pad(1).fill();

        Table gradeRightCol = new ClearableTable();
        gradePanel.add(gradeRightCol);

        gradeNextButton = new IndexedButton(">", font);
        gradeNextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                statsPanel.setVisible(false);
                weaponPanel.setVisible(false);
                gradePanel.setVisible(false);
                descriptionPanel.setVisible(true);
            }
        });

        gradeRightCol.add(gradeNextButton).size(32);
        gradeRightCol.row();

        gradePrevButton = new IndexedButton("<", font);
        gradePrevButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                statsPanel.setVisible(false);
                weaponPanel.setVisible(true);
                gradePanel.setVisible(false);
                descriptionPanel.setVisible(false);
            }
        });

        gradeRightCol.add(gradePrevButton).size(32);

        content.add(descriptionPanel);

        descriptionLabel = new Label("", new Label.LabelStyle(font, new Color(1, 1, 1, 1)));
        // Wrapping lets long descriptions flow down inside the vertical scroll pane.
        descriptionLabel.setWrap(true);
        descriptionLabel.getStyle().background = new SpriteDrawable(new Sprite(blackTexture));
        ScrollPane descriptionScroll = new ScrollPane(descriptionLabel, new ScrollPane.ScrollPaneStyle());
        descriptionScroll.setOverscroll(false, false);
        descriptionPanel.add(descriptionScroll).width(panelWidth - 32).height(64).pad(1).fill();

        Table descriptionButtons = new ClearableTable();
        descriptionPanel.add(descriptionButtons);

        // An empty top cell keeps the back button in the lower slot, where the other columns put
        // theirs.
        descriptionButtons.add().size(32);
        descriptionButtons.row();

        descriptionPrevButton = new IndexedButton("<", font);
        descriptionPrevButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                statsPanel.setVisible(false);
                weaponPanel.setVisible(false);
                gradePanel.setVisible(true);
                descriptionPanel.setVisible(false);
            }
        });

        descriptionButtons.add(descriptionPrevButton).size(32);

        content.add(messagePanel);

        messageLabel = new Label("", new Label.LabelStyle(font, new Color(1, 1, 1, 1)));
        messageLabel.setWrap(true);
        // The message page has no buttons, so its label uses the full panelWidth.
        messagePanel.add(messageLabel).pad(2).width(panelWidth);

        // Hidden until showInfo fills it.
        setVisible(false);
    }

    public void showInfo(Target target, int supportCount, Texture windowTex) {
        // Hides all pages first so the page left open by an earlier call does not stay visible.
        statsPanel.setVisible(false);
        weaponPanel.setVisible(false);
        gradePanel.setVisible(false);
        descriptionPanel.setVisible(false);
        messagePanel.setVisible(false);

        nameLabel.setText(target.getName());
        Rectangle region = target.getBounds();
        // The portrait is cut from windowTex at the target's bounds, with the float rectangle
        // truncated to whole pixels.
        portrait.setDrawable(new SpriteDrawable(new Sprite(new TextureRegion(windowTex,
                (int)region.x, (int)region.y, (int)region.width, (int)region.height))));
        if (target.isUnit()) {
            statsPanel.setVisible(true);
            statsLabel.setText(target.formatHp(strings.statusHp) + "\n"
                    + target.formatPower(strings.statusAttack) + "\n"
                    + target.formatMoveRange(strings.statusMove));
            // terrainNames entries 0, 1 and 2 are passed in the plain, rough and water order of
            // formatStatus.
            gradeLabel.setText(target.formatStatus(strings.terrainNames[0], strings.terrainNames[1], strings.terrainNames[2]));
            descriptionLabel.setText(target.getDescription());
            fillWeaponList(target.getWeapons());
        } else {
            messagePanel.setVisible(true);
            messageLabel.setText(target.getDescription());
        }
        setVisible(true);
    }

    /**
     * Opens straight onto the stats page without an isUnit check, and draws the whole windowTex as
     * the portrait.
     */
    public void showInfo(BattleUnit unit, Texture windowTex) {
        statsPanel.setVisible(true);
        weaponPanel.setVisible(false);
        gradePanel.setVisible(false);
        descriptionPanel.setVisible(false);
        messagePanel.setVisible(false);

        nameLabel.setText(unit.getName() + "\n\n"
                + unit.formatGold(strings.statusCost) + "\n"
                + unit.formatBuildTurns(strings.statusTurn));
        portrait.setDrawable(new SpriteDrawable(new Sprite(windowTex, 0, 0, windowTex.getWidth(), windowTex.getHeight())));

        statsLabel.setText(unit.formatHp(strings.statusHp) + "\n"
                + unit.formatPower(strings.statusAttack) + "\n"
                + unit.formatMoveRange(strings.statusMove));
        gradeLabel.setText(unit.formatStatus(strings.terrainNames[0], strings.terrainNames[1], strings.terrainNames[2]));
        descriptionLabel.setText(unit.getDescription());
        fillWeaponList(unit.getWeapons());
        setVisible(true);
    }

    private void fillWeaponList(ArrayList<Weapon> weapons) {
        // Clearing first keeps repeated showInfo calls from adding rows on top of each other. A
        // null list leaves the table empty with no headers.
        weaponList.clear();
        if (weapons != null) {
            // Four header cells on a grey background set the columns: name, range, power and
            // attack after move.
            Label nameHeader = new Label(strings.weaponName, new Label.LabelStyle(font, Color.WHITE));
            nameHeader.getStyle().background = new SpriteDrawable(new Sprite(grayTexture));
            weaponList.add(nameHeader).fill().pad(1);
            Label rangeHeader = new Label(strings.attackRange, new Label.LabelStyle(font, Color.WHITE));
            rangeHeader.getStyle().background = new SpriteDrawable(new Sprite(grayTexture));
            weaponList.add(rangeHeader).fill().pad(1);
            Label powerHeader = new Label(strings.attackPower, new Label.LabelStyle(font, Color.WHITE));
            powerHeader.getStyle().background = new SpriteDrawable(new Sprite(grayTexture));
            weaponList.add(powerHeader).fill().pad(1);
            Label movableHeader = new Label(strings.attackAfterMove, new Label.LabelStyle(font, Color.WHITE));
            movableHeader.getStyle().background = new SpriteDrawable(new Sprite(grayTexture));
            weaponList.add(movableHeader).fill().pad(1);
            weaponList.row();
            int weaponCount = weapons.size();
            for (int i = 0; i < weaponCount; i++) {
                Label nameLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
                // The name cell shows the weapon prefix plus a 1-based index, not the weapon's own
                // name; the second weapon gets the prefix followed by 2.
                nameLabel.setText(strings.weapon + String.valueOf(i + 1));
                weaponList.add(nameLabel).pad(4.0f);
                Label rangeLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
                rangeLabel.setText(weapons.get(i).getRangeStr());
                weaponList.add(rangeLabel).pad(4.0f);
                Label powerLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
                powerLabel.setText(weapons.get(i).getPowerRateStr());
                weaponList.add(powerLabel).pad(4.0f);
                // isMove picks the short label meaning attack after moving is allowed, or the one
                // meaning it is not.
                String moveValue = weapons.get(i).isMove() ? strings.attackAfterMoveOkSum : strings.attackAfterMoveNgSum;
                Label moveLabel = new Label(moveValue, new Label.LabelStyle(font, Color.WHITE));
                weaponList.add(moveLabel).pad(4.0f);
                weaponList.row();
            }
        }
    }
}
