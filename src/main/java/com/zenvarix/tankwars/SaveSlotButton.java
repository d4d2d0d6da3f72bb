/*
 * A clickable slot tile: a wrapped label on a black texture inside a white-framed table. It turns
 * blue while pressed and, if enabled, calls the overridable onClick on release. init creates the
 * three solid textures and dispose frees them and removes all listeners. setText calls init again,
 * so a button given new text after clear or remove gets its textures back.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class SaveSlotButton extends Table {
	Texture normalTexture;
	Texture pressedTexture;
	Texture backgroundTexture;
	/**
	 * The save slot this button stands for; the caller sets it with setIndex, and it is zero until
	 * then.
	 */
	private int index;
	/**
	 * Starts true; when false, a release still swaps the texture back but skips onClick.
	 */
	private boolean enabled;
	Label label;

	public SaveSlotButton(BitmapFont aFont) {
		super();
		enabled = true;
		init();
		Label.LabelStyle labelStyle = new Label.LabelStyle(aFont, Color.WHITE);
		labelStyle.background = new SpriteDrawable(new Sprite(normalTexture));
		label = new Label("", labelStyle);
		label.setWrap(true);
		this.add(label).fill().expand().pad(1);
		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true from touchDown makes scene2d send the matching touchUp to this
				// listener.
				event.handle();
				if (pressedTexture != null) {
					label.getStyle().background = new SpriteDrawable(
							new Sprite(pressedTexture));
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				event.handle();
				if (normalTexture != null) {
					label.getStyle().background = new SpriteDrawable(
							new Sprite(normalTexture));
				}
				// touchUp reaches this listener wherever the pointer is released, so onClick runs
				// even when the release lands outside the button.
				if (enabled) {
					onClick();
				}
			}
		});
	}

	/**
	 * Each texture is built only while its field is null, so repeated calls keep live textures and
	 * only refill what dispose released.
	 */
	private void init() {
		if (backgroundTexture == null) {
			Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
			pixmap.setColor(1, 1, 1, 1);
			pixmap.fillRectangle(0, 0, 32, 32);
			backgroundTexture = new Texture(pixmap);
			pixmap.dispose();
			this.setBackground(new SpriteDrawable(new Sprite(backgroundTexture)));
		}
		if (normalTexture == null) {
			Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
			pixmap.setColor(0, 0, 0, 1);
			pixmap.fillRectangle(0, 0, 32, 32);
			normalTexture = new Texture(pixmap);
			pixmap.dispose();
		}
		if (pressedTexture == null) {
			Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
			pixmap.setColor(0, 0, 1, 1);
			pixmap.fillRectangle(0, 0, 32, 32);
			pressedTexture = new Texture(pixmap);
			pixmap.dispose();
		}
	}
	
	public int getIndex() {
		return index;
	}

	public void clear() {
		super.clear();
		dispose();
	}

	public void dispose() {
		// This also drops the press listener, so a disposed button ignores touches even if setText
		// later restores its textures.
		this.clearListeners();
		if (normalTexture != null) {
			normalTexture.dispose();
			normalTexture = null;
		}
		if (backgroundTexture != null) {
			backgroundTexture.dispose();
			backgroundTexture = null;
		}
		if (pressedTexture != null) {
			pressedTexture.dispose();
			pressedTexture = null;
		}
	}

	public boolean remove() {
		dispose();
		return super.remove();
	}

	public void setText(CharSequence text) {
		if (label != null) {
			label.setText(text);
			init();
		}
	}

	public void setEnabled(boolean aEnabled) {
		this.enabled = aEnabled;
	}

	public void setIndex(int anIndex) {
		this.index = anIndex;
	}

	protected void onClick() {
		
	}
}
