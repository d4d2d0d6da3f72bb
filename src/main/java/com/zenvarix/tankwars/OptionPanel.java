/*
 * Builds a column of indexed buttons from label strings, each with a click listener that reads the
 * button's index, calls onSelect or onDeselect, then runs the stored listener callback. Two skins
 * supply a white enabled style and a gray disabled style, and enabledStates decides per button
 * which style applies and whether it takes touches. highlight limits input to one button and
 * places an animated arrow cursor under it. remove frees the buttons, both skins and the arrow
 * texture.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

/*
 *
 * A panel with buttons contained given by the String[] labels array. Defaults to row view modes.
 *
 */
public class OptionPanel extends Table {
  private IndexedButton[] buttons;
  private boolean[] enabledStates;
  private int selected;
  private boolean switchable;
  private ArrayList<IndexedButton> extraButtons;

  Skin enabledSkin;
  private TextButton.TextButtonStyle enabledStyle;
  Skin disabledSkin;
  private TextButton.TextButtonStyle disabledStyle;

  Texture arrowTexture;
  Actor cursor;

  Callback listener;

  public OptionPanel(String[] labels, BitmapFont font) {
    this.setTouchable(Touchable.enabled);
    // -1 means no button has been selected yet.
    selected = -1;
    switchable = false;
    extraButtons = new ArrayList<>();

    GlyphLayout glyph = new GlyphLayout();

    // Two separate skins are loaded so setting the font color of one style leaves the other alone;
    // both styles share the given font.
    enabledSkin = new Skin(Gdx.files.internal("skin" + Board.separator + "uiskin.json"));
    enabledStyle = enabledSkin.get(TextButton.TextButtonStyle.class);
    enabledStyle.font = font;
    enabledStyle.fontColor = Color.WHITE;

    disabledSkin = new Skin(Gdx.files.internal("skin" + Board.separator + "uiskin.json"));
    disabledStyle = disabledSkin.get(TextButton.TextButtonStyle.class);
    disabledStyle.font = font;
    disabledStyle.fontColor = Color.GRAY;

    buttons = new IndexedButton[labels.length];
    enabledStates = new boolean[labels.length];

    for (int i = 0; i < buttons.length; i++) {
      buttons[i] = new IndexedButton(labels[i], enabledStyle);
      enabledStates[i]=true;
      buttons[i].setIndex(i);
      buttons[i].addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // The index comes from the button the listener is attached to, set by setIndex above,
            // not from the loop variable.
            int i = ((IndexedButton) event.getListenerActor()).getIndex();
            // When switchable and a different button is clicked, onDeselect runs and that index
            // becomes selected; otherwise onSelect runs.
            if (switchable && selected != i) {
              onDeselect(i);
              selected=i;
            } else {
              onSelect(i);
            }
            if(listener != null) listener.run();
          }
        });
      add(buttons[i]).pad(1).fill().minWidth(82).minHeight(64);
      row();
    }

    updateStyles();

    layoutRows();

    arrowTexture = new Texture(Gdx.files.internal("img" + Board.separator + "arrow.png"));

    // The arrow image is cut into four equal-width frames in one row; a 192-pixel-wide image gives
    // 48-pixel frames.
    TextureRegion[][] tmpframes =
        TextureRegion.split(arrowTexture, arrowTexture.getWidth() / 4, arrowTexture.getHeight() / 1);
    TextureRegion[] frames = new TextureRegion[4];
    {
      int i = 0;
      for (int r = 0; r < 1; r++) {
        for (int c = 0; c < 4; c++) {
          frames[i++] = tmpframes[r][c];
        }
      }
    }

    Animation animation = new Animation(0.2f, frames);

    cursor = new Actor() {
      float stateTime;
      TextureRegion region;
      Color color;

      @Override
      public void act(float delta) {
        stateTime += delta;
      }

      @Override
      public void draw(Batch batch, float parentAlpha) {
        color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a);
        // The looping frame is the accumulated time divided by 0.2, rounded down, modulo 4; at 0.5
        // seconds that is frame 2.
        region = (TextureRegion) animation.getKeyFrame(stateTime, true);
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
      }
    };
  }

  /**
   * Enabled buttons get the white style and accept touches, disabled ones get the gray style and
   * ignore them; extra buttons are left as they are.
   */
  private void updateStyles() {
    if (buttons == null || enabledStates.length != enabledStates.length) return;
    for (int i = 0; i < buttons.length; i++) {
      if (enabledStates[i]) {
        buttons[i].setTouchable(Touchable.enabled);
        buttons[i].setStyle(enabledStyle);
      } else {
        buttons[i].setTouchable(Touchable.disabled);
        buttons[i].setStyle(disabledStyle);
      }
    }
  }

  public void dispose() {
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].clear();
      // Removing each button also runs IndexedButton.dispose.
      buttons[i].remove();
    }
    if (enabledSkin != null) {
      enabledSkin.dispose();
      enabledSkin = null;
    }
    if (disabledSkin != null) {
      disabledSkin.dispose();
      disabledSkin = null;
    }
    if (arrowTexture != null) {
      arrowTexture.dispose();
      arrowTexture = null;
    }
  }

  @Override
  public boolean remove() {
    dispose();
    return super.remove();
  }

  /**
   * Re-adds base buttons, then extra buttons, all in one row because no row() call separates them.
   */
  public void arrange() {
    clear();

    int loop = buttons.length + extraButtons.size();
    for (int i = 0; i < loop; i++) {
      if (buttons.length > i) {
        add(buttons[i]).pad(1).fill().minWidth(82).minHeight(64);
      } else {
        add(extraButtons.get(i - buttons.length)).pad(1).fill().minWidth(82).minHeight(64);
      }
    }
  }

  /**
   * Added buttons take the enabled style but are not covered by setOptionEnabled or highlight. The
   * rebuild below lays everything out in rows again.
   */
  public void addButton(IndexedButton button){
    button.setStyle(enabledStyle);
    extraButtons.add(button);
    add(button).pad(1).fill().minWidth(82).minHeight(64);
    row();
    layoutRows();
  }

  /**
   * Rebuilds from scratch: base buttons in index order, then extra buttons, one per row.
   */
  public void layoutRows() {
    clear();

    int loop = buttons.length + extraButtons.size();
    for (int i = 0; i < loop; i++) {
      if (buttons.length > i) {
        add(buttons[i]).pad(1).fill().minWidth(82).minHeight(64);
      } else {
        add(extraButtons.get(i - buttons.length)).pad(1).fill().minWidth(82).minHeight(64);
      }
      row();
    }
  }

  /**
   * Stores onConfirm as the click callback and disables touch on all base buttons; a valid index
   * re-enables only that button and moves the cursor to it, while an out-of-range index leaves all
   * of them untouchable.
   */
  public void highlight(int i, Callback onConfirm, Callback staySame) {
    listener = onConfirm;
    if (buttons == null) return;
    int loop = buttons.length;
    for (int j = 0; j < loop; j++) {
      buttons[j].setTouchable(Touchable.disabled);
    }

    if (i < 0 || loop <= i) return;
    buttons[i].setTouchable(Touchable.enabled);
    cursor.remove();
    // Centres the 48-pixel cursor below the button: a button at x 100 with width 82 gives a cursor
    // x of 100 + 41 - 24 = 117.
    cursor.setBounds(buttons[i].getX() + (buttons[i].getWidth() / 2) - 24,
        buttons[i].getY() - 48, 48, 48);
    this.addActor(cursor);
  }

  public void setOptionEnabled(boolean enabled, int i) {
    // Indexes at or past the number of base buttons are ignored.
    if (enabledStates.length <= i) return;
    enabledStates[i] = enabled;
    updateStyles();
  }

  /**
   * Hook for subclasses, called from the click listener.
   */
  protected void onSelect(int i) {
    ;
  }

  protected void onDeselect(int i) {
    ;
  }
}
