/*
 * A scene2d button drawn as a stack of three layers: a solid background, an optional icon and a
 * caption. A listener on the background alone swaps it to the blue texture on press and back to
 * white on release. The button creates both textures itself: dispose frees them, and remove calls
 * dispose.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Layers, bottom to top: a flat colored background that takes touches, an optional icon, and a
 * bottom-aligned label. The button owns both textures.
 */
public class IconButton extends Stack
{
	
	/**
	 * Stored for callers through getIndex and setIndex; nothing in the button reads it.
	 */
	private int index;
	
	/**
	 * Both textures are set to null by dispose, and the listener checks for that before drawing.
	 */
	Texture normalTexture;
	Texture selectedTexture;
	/**
	 * The background image, the only child that takes touches.
	 */
	Image image;
	Image regionImage;
	/**
	 * Null when the button is built without a font.
	 */
	Label label;
	
	private Image getImage()
	{
		
		// Reads normalTexture, so this has to run after the constructor has created the textures.
		Image image = new Image(new SpriteDrawable(
				new Sprite(normalTexture)
				));
		
		image.addListener(new InputListener()
		{
			// Returning true claims the press, which scene2d requires before it sends touchUp to
			// this listener.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
			{

	            // Copied into a local, so the null check and the draw see the same value.
	            Texture t = selectedTexture;
	            // Textures are null after dispose, so a late event must not draw them.
	            if(t != null)
	            	image.setDrawable(new SpriteDrawable(
	            			new Sprite(t)
	            			));
	            return true;
			}
			
			// After touchDown has claimed the press, touchUp arrives even when the pointer is
			// released outside the image, so the background always returns to white.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				Texture t = normalTexture;
                if(t != null)
                	image.setDrawable(new SpriteDrawable(
                			new Sprite(t)
                			));
			}
		});
				
		return image;
		
	}

	public IconButton(TextureRegion iconImage, BitmapFont font) 
	{
		// Two 32x32 solid textures, white when idle and blue when pressed, freed in dispose.
		Pixmap pix = new Pixmap(32,32,Pixmap.Format.RGBA8888);
		pix.setColor(1.0f, 1.0f, 1.0f, 1);
		pix.fillRectangle(0,0,32,32);
		normalTexture = new Texture(pix);
		// The Texture holds its own copy of the pixels once created, so the pixmap can be freed at
		// once.
		pix.dispose();
		Pixmap pix2 = new Pixmap(32,32,Pixmap.Format.RGBA8888);
		pix2.setColor(0.1f, 0.1f, 1.0f, 1);
		pix2.fillRectangle(0,0,32,32);
		selectedTexture = new Texture(pix2);
		pix2.dispose();
		image = getImage();
		// Added first, so it sits at the bottom of the stack and the icon and caption draw over
		// it.
		add(image);	

		// With a null icon, the stack holds only the background and the text table.
		if(iconImage != null)
		{
		regionImage = new Image(iconImage);
		// The icon and text ignore touches, so presses reach the background image under them.
		regionImage.setTouchable(Touchable.disabled);
		add(regionImage);
		}
		Table texts = new Table();
		texts.setTouchable(Touchable.disabled);
		add(texts);
		
		// Without a font there is no label, and setCaption does nothing.
		if(font != null)
		{
			Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);

			// Starts empty until setCaption or setText gives it text.
			label = new Label("", labelStyle);
			
			// expand() lets the cell fill the table and bottom() keeps the label at its lower
			// edge; setAlignment also puts the text at the bottom inside the label.
			texts.add(label).bottom().expand();
			label.setAlignment(Align.bottom);
		}
		
	}
	
	public void setCaption(String text,Color color)
	{
		
		if(label != null)
		{
		
			label.setText(text);
		}
	}
	

	
	/**
	 * Removes children first, then frees each texture once. A second call finds both null and does
	 * nothing.
	 */
	public void dispose()
	{
		// Children go first, so no image is left drawing a texture that is about to be freed.
		clear();
		if(selectedTexture != null)
		{
			selectedTexture.dispose();
			selectedTexture = null;
		}
		if(normalTexture != null)
		{
			normalTexture.dispose();
			normalTexture = null;
		}
	}
	
	/**
	 * Removing also disposes, so a removed button has no children or textures and cannot be shown
	 * again.
	 */
	@Override
	public boolean remove()
	{
		// super.remove still runs after dispose, and its result tells whether the button had a
		// parent.
		dispose();
		return super.remove();
	}

	/**
	 * Goes through setCaption, so it changes the caption only when a font was given.
	 */
	public void setText(String name)
	{
		setCaption(name,Color.BLUE );
	}
	
	
	public int getIndex() 
	{
		return index;
	}
	public void setIndex(int index)
	{
		this.index = index;
	}
	
}
