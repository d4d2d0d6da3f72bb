/*
 * Draws text with a one-pixel white frame. The table's background is a white texture, and its
 * single label sits on a black texture with 1 of padding, so the white shows only at the edges.
 * The setters forward to that label. The class creates both textures itself, and clear, remove and
 * dispose release them.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class BorderedLabel extends Table {
	Texture blackTexture;
	Texture whiteTexture;
	Label label;
	
	public BorderedLabel(BitmapFont aFont) {
		// The 32x32 pixmap only feeds the texture upload, so it is disposed straight away, while
		// the texture lives until dispose.
		Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.fillRectangle(0, 0, 32, 32);
		whiteTexture= new Texture(pixmap);
		pixmap.dispose();
		this.setBackground(new SpriteDrawable(new Sprite(whiteTexture)));
		pixmap=new Pixmap(32,32, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.fillRectangle(0, 0, 32, 32);
		blackTexture=new Texture(pixmap);
		pixmap.dispose();
		Label.LabelStyle labelStyle=new Label.LabelStyle(aFont, Color.WHITE);
		labelStyle.background=new SpriteDrawable(new Sprite(blackTexture));
		label=new Label("", labelStyle);
		this.add(label).expand().fill().pad(1);
	}
	public void clear(){
		super.clear();
		dispose();
	}

	/**
	 * Each field is nulled after disposal, so repeated calls from clear, remove and dispose
	 * release each texture at most once.
	 */
	public void dispose(){
		if(blackTexture!=null){
			blackTexture.dispose();
			blackTexture=null;
		}
		if(whiteTexture!=null){
			whiteTexture.dispose();
			whiteTexture=null;
		}
	}

	public boolean remove(){
		dispose();
		return super.remove();
	}

	public void setAlignment(int alignment){
		if(label!=null){
			label.setAlignment(alignment);
		}
	}

	public void setColor(Color aColor){
		if(label!=null){
			label.setColor(aColor);
		}
	}

	public void setText(CharSequence text){
		if(label!=null){
			label.setText(text);
		}
	}

	public void setWrap(boolean wrap){
		if(label!=null){
			label.setWrap(wrap);
		}
	}
}
