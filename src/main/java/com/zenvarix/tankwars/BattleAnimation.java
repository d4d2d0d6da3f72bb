package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BattleAnimation {
	private Weapon weapon;
	private BattleUnit attacker;
	private BattleUnit defender;

	private Texture weaponAnime;
	private Texture weaponAnime2;
	private Texture weaponAnime3;
	private Animation weaponAnimation;
	
	private Texture explosionTexture;
	private Animation explosionAnimation;

	private SoundEffect bombSound;
	private SoundEffect animeSound;
	
	private Texture ownTile;
	private Texture enemyTile;
	private Texture attackerTexture;
	private Texture defenderTexture;
	private int sceneWidth, sceneHeight;
	
	private String ownId;
	private String enemyId;
	
	private int attackerWidth;
	private int attackerHeight;
	
	private int defenderWidth;
	private int defenderHeight;
	
	private int direction;
	private int offsetX;
	private boolean facingRight = false;
	private boolean facingLeft = false;
	
	private Texture black;
	private Texture blackShaded;
	private Texture hpBar1;
	private Texture hpBar2;
	private Texture hpBar3;
	private BitmapFont titleFont, hpFont;
	
	public void setup(BattleUnit attacker, BattleUnit defender, int[][] tiles, int sceneWidth, int sceneHeight, 
			BitmapFont fontTitle, BitmapFont fontHp, GameData2 gameData2) {
		initialize(attacker, defender, sceneWidth, sceneHeight, fontTitle, fontHp);
		// Must run before initializeTextures, because it sets ownId and enemyId, which the tile
		// textures are loaded from.
		updateFacing(attacker.getPosition(), defender.getPosition(), tiles);
		
		initializeTextures(gameData2);
	}

	private void initialize(BattleUnit attacker, BattleUnit defender, int sceneWidth, int sceneHeight,
			BitmapFont fontTitle, BitmapFont fontHp) {
		this.attacker = attacker;
		this.defender = defender;
		this.sceneWidth = sceneWidth;
		this.sceneHeight = sceneHeight;
		this.titleFont = fontTitle;
		this.hpFont = fontHp;
		
		// The weapon always comes from the attacker passed to setup.
		weapon = this.attacker.getWeapon();
	}

	private void initializeTextures(GameData2 gameData2) {
		ownTile = new Texture("img"+ Board.separator + ownId);
		enemyTile = new Texture("img"+ Board.separator + enemyId);
		
		attackerTexture = new Texture(Gdx.files.internal("img"+ Board.separator + attacker.getMech().getImageFile()));
		defenderTexture = new Texture(Gdx.files.internal("img"+ Board.separator + defender.getMech().getImageFile()));
	
		attackerWidth = attackerTexture.getWidth();
		attackerHeight = attackerTexture.getHeight();
		
		defenderWidth = defenderTexture.getWidth();
		defenderHeight = defenderTexture.getHeight();
		
		bombSound = new SoundEffect("bom.wav", gameData2);
		
		weaponAnime = new Texture(Gdx.files.internal("img"+ Board.separator + weapon.getAnimeBmp()));
		animeSound = new SoundEffect(weapon.getAnimeSound(), gameData2);
		
		// FileHandle.toString() yields its path, so this builds "img" + imageDir + "weapon2.png".
		weaponAnime2 = new Texture("img"+ Board.separator+Gdx.files.internal("weapon2.png"));
		
		weaponAnime3 = new Texture("img"+ Board.separator+Gdx.files.internal("weapon3.png"));
		// weapon3.png is one row of 5 equal frames. Example: 400 px wide gives 80 px frames. At
		// 0.05 s per frame it plays for 0.25 s.
		TextureRegion[][] tmpFrames3 = TextureRegion.split(weaponAnime3, weaponAnime3.getWidth()/5, weaponAnime3.getHeight()/1);
		TextureRegion[] animFrames3 = new TextureRegion[5];
		int index = 0;
		for (int i = 0 ; i<1 ; i++){
			for (int j= 0; j<5; j++) {
				animFrames3[index++] = tmpFrames3[i][j];
			}
		}
		weaponAnimation = new Animation(0.05f, animFrames3);
		
		explosionTexture = new Texture("img"+ Board.separator+Gdx.files.internal("baku2.png"));
		// baku2.png is 7 columns by 2 rows, read row by row into 14 frames.
		TextureRegion[][] tmpFrames4 = TextureRegion.split(explosionTexture, explosionTexture.getWidth()/7, explosionTexture.getHeight()/2);
		TextureRegion[] animFrames4 = new TextureRegion[14];
		index = 0;
		for (int i = 0 ; i<2 ; i++){
			for (int j= 0; j<7; j++) {
				animFrames4[index++] = tmpFrames4[i][j];
			}
		}
		explosionAnimation = new Animation(0.05f, animFrames4);
		
		// Fill 5 solid-colour textures
		Pixmap pix = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pix.setColor(0,0,0,1f);
		pix.fillRectangle(0, 0, 32, 32);
		
		black = new Texture(pix);
		pix.dispose();
		
		pix = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pix.setColor(.2f, .2f, .2f, 1f);
		pix.fillRectangle(0, 0, 32, 32);
		
		blackShaded = new Texture(pix);
		pix.dispose();
		
		pix = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pix.setColor(1, 1, 1, 1f);
		pix.fillRectangle(0, 0, 32, 32);
		hpBar1 = new Texture(pix);
		pix.dispose();
		
		pix = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pix.setColor(1, 0, 0, 1f);
		pix.fillRectangle(0, 0, 32, 32);
		hpBar2 = new Texture(pix);
		pix.dispose();
		
		pix = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		// The defender's team must be a valid index into Board.colors.
		pix.setColor(Board.colors[defender.getTeam()]);
		pix.fillRectangle(0, 0, 32, 32);
		hpBar3 = new Texture(pix);
		pix.dispose();
	}

	/**
	 * Picks the background tile of both units and sets the direction
	 * the animation moves.
	 * @param position attacker position
	 * @param position2 defender position
	 * @param tiles map tiles
	 */
	private void updateFacing(Pos position, Pos position2, int[][] tiles) {
		// tiles is indexed [y][x]. The tile value maps through tileTypes to a tile file name.
		ownId = Board.tileNames[Board.tileTypes[tiles[position.getYInt()][position.getXInt()]]];
		enemyId = Board.tileNames[Board.tileTypes[tiles[position2.getYInt()][position2.getXInt()]]];
		
		// A horizontal difference decides first, and the vertical one only when x is equal. Moving
		// down in y counts as facing right. When both positions are equal, no branch runs and the
		// fields keep their previous values.
		if (position.getX() < position2.getX()) {
			//x++
			offsetX = 0;
			direction = 1;
			facingRight = true;
			facingLeft = false;
		} else if (position.getX() > position2.getX()) {
			//x--
			offsetX = sceneWidth;
			direction = -1;
			facingRight = false;
			facingLeft = true;
		} else if (position.getY() < position2.getY()) {
			//y++
			offsetX = 0;
			direction = 1;
			facingRight = true;
			facingLeft = false;
		} else if (position.getY() > position2.getY()) {
			//y--
			offsetX = sceneWidth;
			direction = -1;
			facingRight = false;
			facingLeft = true;
		} 

	}

	public void play(ClearableTable table, BattleUnit attacker, BattleUnit defender,
			int backgroundMovement, int damage, boolean isCounter, final Callback callback) {
		
		// Integer division before widening, so sceneWidth 640 and sceneHeight 480 give x 320 and y 160.
		// The actor is sized sceneWidth by sceneHeight, so x is the horizontal centre and y is a third of
		// the height.
		final float x = sceneWidth/2;
		final float y = sceneHeight/3;
		
		final GlyphLayout glyph = new GlyphLayout();
		
		// Shake offsets in pixels for the explosion.
		final int[] shakeOffsets = { -30, -20, -10, 0, 10, 20, 30};
		
	    // State flow: 0 attacker idle for 0.5 s, 1 attacker's weapon, 2 pause, 3 blank pause, 4
	    // defender idle for 0.5 s, 5 weapon reaching the defender, 6 explosion with shake, 7 HP
	    // countdown, 8 hold for 1 s, 9 fade-out, 10 finish. Weapon types 2 and 3 go from state 1
	    // straight to state 3.
	    table.add(new Actor() {
	      TextureRegion frame;
	      int state = 0;	
	      float time = 0; // time of animation, not animation state
	      float animCount = 0; // count animation play time
	      float alpha = 1f; // for final explode fade-out
	      float hpBarX, hpBarY;
	      
	      int shown = 0;
	      boolean soundClear = false;
	     
	      @Override
	      public void act(float delta) {
	        super.act(delta);
	        // time is reset to 0 on every state change and drives each state's timing, but
	        // animCount is never reset, so the background scroll stays continuous across states.
	        time += delta;
	        animCount += delta;
	      }
	      
	      
	      @Override
	      public void draw(Batch batch, float parentAlpha) {

				// Preset black background
				batch.setColor(1f, 1f, 1f, 1);
				// Fills the whole actor each frame, so the states only draw on top of an opaque
				// base.
				batch.draw(black, getX(), getY(), 
						getWidth(), getHeight());

				// Every scrolling tile draw below uses the same math. s = animCount*100 %
				// getWidth() is the scroll in pixels. The first draw shows the source from
				// s/width*640 to 640, and the second fills the gap on the right from 0 to
				// s/width*640. Example: width 640 and animCount 1.5 give s = 150, so 490 px are
				// drawn from source x 150 and 151 px from source x 0. The +1 overlaps the seam by
				// a pixel.
				switch (state) {
				case 0:
					// Shade upper part with shaded picture
					batch.draw(blackShaded, getX(), getY()+getHeight()-80, 
							getWidth(), 80);
					// draw ownTile to fill the middle, scrolling at 100px/sec
					batch.draw(ownTile, getX(), getY(),
							getWidth()-(int)(animCount*100%getWidth()),
							getHeight()-80, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							0, 
							640-(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
			          // draw the wrapped-around part of the tile
					batch.draw(ownTile, getX()+getWidth()-animCount*100%getWidth(), getY(),
							(int)(animCount*100%getWidth())+1, getHeight()-80, 
							0, 0, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
					// draw attacker at center of target
					batch.draw(attackerTexture, getX()+x-attackerWidth/2, getY()+y-attackerHeight/2, 
							attackerWidth, attackerHeight, 0, 0,
							attackerWidth, attackerHeight, facingRight, false);
		          
					if (time > 0.5){
						time = 0;
						soundClear = true;
						state++;
					}
					break;

				case 1: 
					// Shade upper part with shaded picture
					batch.draw(blackShaded, getX(), getY()+getHeight()-80, 
							getWidth(), 80);
					// draw ownTile to fill the middle
					batch.draw(ownTile, getX(), getY(),
							getWidth()-(int)(animCount*100%getWidth()),
							getHeight()-80, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							0, 
							640-(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
		          // draw the wrapped-around part of the tile
					batch.draw(ownTile, getX()+getWidth()-animCount*100%getWidth(), getY(),
							(int)(animCount*100%getWidth())+1, getHeight()-80, 
							0, 0, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
					// draw attacker at center of target
					batch.draw(attackerTexture, getX()+x-attackerWidth/2, getY()+y-attackerHeight/2, 
							attackerWidth, attackerHeight, 0, 0,
							attackerWidth, attackerHeight, facingRight, false);
					switch (weapon.getAnimeType()){
					case 1:	// frame animation from weapon3.png
			        	// soundClear is set on every state change, so each state's sound starts
			        	// once on its first frame.
			        	if (soundClear){
			        		animeSound.play();
			        		soundClear = false;	        		
			        	}
						frame = (TextureRegion) weaponAnimation.getKeyFrame(time, false);
						// flip() changes the shared TextureRegion. Checking isFlipX keeps it from
						// toggling back every frame.
						if (facingRight && !frame.isFlipX()){
							frame.flip(facingRight,false);
						}					    
						// The 80 by 80 frame is centred, then shifted 110 px toward the defender's
						// side.
						batch.draw(frame, getX() + x - 40 + 110*direction, getY()+y-40, 80, 80);
						if (weaponAnimation.isAnimationFinished(time)){
							time = 0;
							soundClear = true;
							state++;
						}
						break;
					case 2: // moving weapon bitmap
			        	if (soundClear){
			        		animeSound.play();
			        		soundClear = false;	        		
			        	}
						batch.draw(weaponAnime, getX() + x + time*1000*direction, 
								getY()+y, 
								weaponAnime.getWidth(), weaponAnime.getHeight(), 
								0, 0, weaponAnime.getWidth(), weaponAnime.getHeight(), 
								facingRight, false);
						// Ends once the bitmap has travelled 2*sceneWidth px at 1000 px/s. Example:
						// sceneWidth 640 ends after about 1.28 s.
						if ( sceneWidth*2 < time*1000* Math.abs(direction)){
							time = 0;
							soundClear = true;
							state = 3;
						}
						break;
					case 3: // growing beam from weapon2.png
			        	if (soundClear){
			        		animeSound.play();
			        		soundClear = false;	        		
			        	}
			        	
						
						// The beam is three 32 px slices of weapon2.png: source x 0 at the muzzle,
						// 32 stretched to time*2000 px, and 64 at the tip. A width of 32*direction
						// mirrors a slice when direction is -1.
						batch.draw(weaponAnime2, getX() + x +16*direction, getY()+y, 
								32*direction, 32, 
								0, 0, 32, 32, 
								false, false);
						
						// The middle slice is anchored at the tip and given width
						// -direction*length, so it extends back toward the muzzle.
						batch.draw(weaponAnime2, getX() + x +16*direction 
								+ 32*direction + time*2000* direction , 
								getY()+y, 
								-direction*(time*2000), 32, 
								32, 0, 32, 32, 
								!facingRight, false);
						
						batch.draw(weaponAnime2, getX() + x +16*direction + 
								32*direction + time*2000* direction , 
								getY()+y, 
								32*direction, 32, 
								64, 0, 32, 32, 
								false, false);
						// The beam grows at 2000 px/s and stops once it is longer than 4*sceneWidth.
						// Example: sceneWidth 640 stops after 1.28 s.
						if ( sceneWidth*4 < time*2000* Math.abs(direction)){
							time = 0;
							soundClear = true;
							state = 3;
						}
						break;
					}
					break;
				case 2: 
					// Shade upper part with shaded picture
					batch.draw(blackShaded, getX(), getY()+getHeight()-80, 
							getWidth(), 80);
					// draw ownTile to fill the middle
					batch.draw(ownTile, getX(), getY(),
							getWidth()-(int)(animCount*100%getWidth()),
							getHeight()-80, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							0, 
							640-(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
		          // draw the wrapped-around part of the tile
					batch.draw(ownTile, getX()+getWidth()-animCount*100%getWidth(), getY(),
							(int)(animCount*100%getWidth())+1, getHeight()-80, 
							0, 0, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
					// draw attacker at center of target
					batch.draw(attackerTexture, getX()+x-attackerWidth/2, getY()+y-attackerHeight/2, 
							attackerWidth, attackerHeight, 0, 0,
							attackerWidth, attackerHeight, facingRight, false);
					// Pause in between 
					if (time > 0.5){
						time = 0;
						soundClear = true;
						state++;
					}
						break;
				case 3: 
					// Pause in between 
					if (time > 0.5){
						time = 0;
						soundClear = true;
						state++;
					}
						break;						
				case 4:
					// Shade upper part with shaded picture
					batch.draw(blackShaded, getX(), getY()+getHeight()-80, 
							getWidth(), 80);
					// draw hpBar
					hpBarX = getX() + getWidth()/2-50f;
					hpBarY = getY()+getHeight()-40f;
					
					batch.draw(hpBar1, hpBarX-2f, hpBarY-2f,
							104f, 9f);
					batch.draw(hpBar2, hpBarX, hpBarY,
							100f, 5f);
					batch.draw(hpBar3, hpBarX, hpBarY,
							(defender.getHp()-shown)*100/defender.getMaxHp(), 5f);
					
					// write text
					String hpText = String.valueOf(defender.getHp()+"/"+defender.getMaxHp());
					glyph.setText(hpFont, hpText);
					hpFont.draw(batch, hpText, hpBarX, hpBarY+5f-glyph.height);					
					
					// draw enemyTile to fill the middle
					batch.draw(enemyTile, getX(), getY(),
							getWidth()-(int)(animCount*100%getWidth()),
							getHeight()-80, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							0, 
							640-(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
		          // draw the wrapped-around part of the tile
					batch.draw(enemyTile, getX()+getWidth()-animCount*100%getWidth(), getY(),
							(int)(animCount*100%getWidth())+1, getHeight()-80, 
							0, 0, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
					// draw defender at center of target
					batch.draw(defenderTexture, getX()+x-defenderWidth/2, getY()+y-defenderHeight/2, 
							defenderWidth, defenderHeight, 0, 0,
							defenderWidth, defenderHeight, facingLeft, false);
					if (time > 0.5){
						time = 0;
						soundClear = true;
						state++;
					}
					break;
				case 5:
					// Shade upper part with shaded picture
					batch.draw(blackShaded, getX(), getY()+getHeight()-80, 
							getWidth(), 80);
					// draw hpBar
					hpBarX = getX() + getWidth()/2-50f;
					hpBarY = getY()+getHeight()-40f;
					
					batch.draw(hpBar1, hpBarX-2f, hpBarY-2f,
							104f, 9f);
					batch.draw(hpBar2, hpBarX, hpBarY,
							100f, 5f);
					batch.draw(hpBar3, hpBarX, hpBarY,
							(defender.getHp()-shown)*100/defender.getMaxHp(), 5f);
					
					// write text
					hpText = String.valueOf(defender.getHp()+"/"+defender.getMaxHp());
					glyph.setText(hpFont, hpText);
					hpFont.draw(batch, hpText, hpBarX, hpBarY+5f-glyph.height);		
					
					// draw enemyTile to fill the middle
					batch.draw(enemyTile, getX(), getY(),
							getWidth()-(int)(animCount*100%getWidth()),
							getHeight()-80, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							0, 
							640-(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
		          // draw the wrapped-around part of the tile
					batch.draw(enemyTile, getX()+getWidth()-animCount*100%getWidth(), getY(),
							(int)(animCount*100%getWidth())+1, getHeight()-80, 
							0, 0, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
					// draw defender at center of target
					batch.draw(defenderTexture, getX()+x-defenderWidth/2, getY()+y-defenderHeight/2, 
							defenderWidth, defenderHeight, 0, 0,
							defenderWidth, defenderHeight, facingLeft, false);
					// Play attack animation
					switch (weapon.getAnimeType()){
					case 1:	// frame animation from weapon3.png
			        	if (soundClear){
			        		animeSound.play();
			        		soundClear = false;	        		
			        	}
						frame = (TextureRegion) weaponAnimation.getKeyFrame(time, false);
						if (facingRight && !frame.isFlipX()){
							frame.flip(facingRight,false);
						}					    
						batch.draw(frame, getX() + x - 40, getY()+y-40, 80, 80);
						if (weaponAnimation.isAnimationFinished(time)){
							time = 0;
							soundClear = true;
							state++;
						}
						break;
					case 2: // moving weapon bitmap
						// Starts at offsetX (0 when facing right, sceneWidth when facing left) and
						// ends after travelling x px, which reaches the centre. Example: sceneWidth
						// 640 ends after 0.32 s.
						batch.draw(weaponAnime, getX() + offsetX + time*1000* direction, 
								getY()+y, 
								weaponAnime.getWidth(), weaponAnime.getHeight(), 
								0, 0, weaponAnime.getWidth(), weaponAnime.getHeight(), 
								facingRight, false);
						if ( Math.abs(time*1000*direction) > x){
							time = 0;
							soundClear = true;
							state++;
						}
						break;
					case 3: // growing beam from weapon2.png
						if (soundClear){
			        		animeSound.play();
			        		soundClear = false;	        		
			        	}
			        	
						// Starts sceneWidth/2 back toward the attacker's side, which is the actor's
						// edge, and grows toward the defender at 2000 px/s.
						batch.draw(weaponAnime2, getX() + x +sceneWidth/2*-direction 
								+ time*2000* direction, 
								getY()+y, 
								-direction*(time*2000), 32, 
								32, 0, 32, 32, 
								!facingRight, false);
						
						batch.draw(weaponAnime2, getX() + x +sceneWidth/2*-direction
								+ 32*direction + time*2000* direction , 
								getY()+y, 
								32*direction, 32, 
								64, 0, 32, 32, 
								false, false);
						
						// Stops once the length passes 2*sceneWidth. Example: sceneWidth 640 stops after
						// 0.64 s.
						if ( sceneWidth*2 < time*2000* Math.abs(direction)){
							time = 0;
							soundClear = true;
							state++;
						}
					}
	          
					break;
					
				case 6: // Explode
			          if (soundClear){
			        	  bombSound.play();
			        	  soundClear = false;
			          }
			          
			          // MathUtils.random(int) includes its bound, so indices run 0..6. A new shake
			          // offset of ±30 in steps of 10 is picked every frame.
			          int shakeX = MathUtils.random(shakeOffsets.length-1);
			          int shakeY = MathUtils.random(shakeOffsets.length-1);
			          // Shade upper part with shaded picture
						batch.draw(blackShaded, 
								getX()+shakeOffsets[shakeX], getY()+getHeight()-80+shakeOffsets[shakeY], 
								getWidth(), 80);
		          // draw hpBar
						hpBarX = getX() + getWidth()/2-50f + shakeOffsets[shakeX];
						hpBarY = getY()+getHeight()-40f + shakeOffsets[shakeY];
						
						batch.draw(hpBar1, hpBarX-2f, hpBarY-2f,
								104f, 9f);
						batch.draw(hpBar2, hpBarX, hpBarY,
								100f, 5f);
						batch.draw(hpBar3, hpBarX, hpBarY,
								(defender.getHp()-shown)*100/defender.getMaxHp(), 5f);
		          
		          // write text
						hpText = String.valueOf(defender.getHp()+"/"+defender.getMaxHp());
						glyph.setText(hpFont, hpText);
						hpFont.draw(batch, hpText, hpBarX, hpBarY+5f-glyph.height);	
						
						// draw enemyTile to fill the middle
						batch.draw(enemyTile, getX()+shakeOffsets[shakeX], getY()+shakeOffsets[shakeY],
								getWidth()-(int)(animCount*100%getWidth()),
								getHeight()-80, 
								(int)(animCount*100%getWidth()/getWidth()*640), 
								0, 
								640-(int)(animCount*100%getWidth()/getWidth()*640), 
								320, false, false);
			          // draw the wrapped-around part of the tile
						batch.draw(enemyTile, getX()+getWidth()-animCount*100%getWidth()+shakeOffsets[shakeX], getY()+shakeOffsets[shakeY],
								(int)(animCount*100%getWidth())+1, getHeight()-80, 
								0, 0, 
								(int)(animCount*100%getWidth()/getWidth()*640), 
								320, false, false);
						// draw defender at center of target
						batch.draw(defenderTexture, 
								getX()+x-defenderWidth/2+shakeOffsets[shakeX], getY()+y-defenderHeight/2+shakeOffsets[shakeY], 
								defenderWidth, defenderHeight, 
								0, 0, 
								defenderWidth, defenderHeight, 
								facingLeft, false);
			          
			          // 14 frames at 0.05 s play for 0.7 s, centred in a 240 by 240 box.
			          frame = (TextureRegion) explosionAnimation.getKeyFrame(time, false);
			      	batch.draw(frame, getX() + x - 120 + shakeOffsets[shakeX], 
			      			getY()+y-120+shakeOffsets[shakeY], 240, 240);
			      	if (explosionAnimation.isAnimationFinished(time)){
			      		time = 0;
			      		soundClear = true;
			      		state++;		      		
			      		// The fade in state 9 starts fully opaque.
			      		alpha = 1f;
			      	}
			          
			          break;
				case 7:
					// Shade upper part with shaded picture
					batch.draw(blackShaded, getX(), getY()+getHeight()-80, 
							getWidth(), 80);
					// draw hpBar
					hpBarX = getX() + getWidth()/2-50f;
					hpBarY = getY()+getHeight()-40f;
					
					batch.draw(hpBar1, hpBarX-2f, hpBarY-2f,
							104f, 9f);
					batch.draw(hpBar2, hpBarX, hpBarY,
							100f, 5f);
					// The bar width is 100 px scaled by the displayed HP. Example: HP 37, shown 5
					// and max 80 give 32*100/80 = 40 px.
					batch.draw(hpBar3, hpBarX, hpBarY,
							(defender.getHp()-shown)*100/defender.getMaxHp(), 5f);
					
					// write text
					hpText = String.valueOf((defender.getHp()-shown)+"/"+defender.getMaxHp());
					glyph.setText(hpFont, hpText);
					hpFont.draw(batch, hpText, hpBarX, hpBarY+5f-glyph.height);		
					
					// draw enemyTile to fill the middle
					batch.draw(enemyTile, getX(), getY(),
							getWidth()-(int)(animCount*100%getWidth()),
							getHeight()-80, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							0, 
							640-(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
		          // draw the wrapped-around part of the tile
					batch.draw(enemyTile, getX()+getWidth()-animCount*100%getWidth(), getY(),
							(int)(animCount*100%getWidth())+1, getHeight()-80, 
							0, 0, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
					// draw defender at center of target
					batch.draw(defenderTexture, getX()+x-defenderWidth/2, getY()+y-defenderHeight/2, 
							defenderWidth, defenderHeight, 0, 0,
							defenderWidth, defenderHeight, facingLeft, false);
					
					// Draw the damage at the center of target
					String text = String.valueOf(damage);
					glyph.setText(titleFont, text);
					titleFont.draw(batch, text, getX()+x-glyph.width/2, 
							getY()+y);
					
					// shown grows by one per drawn frame, so the displayed HP drops one point per
					// frame. It stops at damage, or when the displayed HP reaches 0.
					if (shown == damage || defender.getHp()-shown == 0){
						time = 0;
						soundClear = true;
						state++;
					}
					else {
						shown++;
					}
						break;
				case 8:
					// Shade upper part with shaded picture
					batch.draw(blackShaded, getX(), getY()+getHeight()-80, 
							getWidth(), 80);
					// draw hpBar
					hpBarX = getX() + getWidth()/2-50f;
					hpBarY = getY()+getHeight()-40f;
					
					batch.draw(hpBar1, hpBarX-2f, hpBarY-2f,
							104f, 9f);
					batch.draw(hpBar2, hpBarX, hpBarY,
							100f, 5f);
					batch.draw(hpBar3, hpBarX, hpBarY,
							(defender.getHp()-shown)*100/defender.getMaxHp(), 5f);
					
					// write text
					hpText = String.valueOf((defender.getHp()-shown)+"/"+defender.getMaxHp());
					glyph.setText(hpFont, hpText);
					hpFont.draw(batch, hpText, hpBarX, hpBarY+5f-glyph.height);		
					
					// draw enemyTile to fill the middle
					batch.draw(enemyTile, getX(), getY(),
							getWidth()-(int)(animCount*100%getWidth()),
							getHeight()-80, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							0, 
							640-(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
		          // draw the wrapped-around part of the tile
					batch.draw(enemyTile, getX()+getWidth()-animCount*100%getWidth(), getY(),
							(int)(animCount*100%getWidth())+1, getHeight()-80, 
							0, 0, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
					// draw defender at center of target
					batch.draw(defenderTexture, getX()+x-defenderWidth/2, getY()+y-defenderHeight/2, 
							defenderWidth, defenderHeight, 0, 0,
							defenderWidth, defenderHeight, facingLeft, false);
					
					// Draw the damage at the center of target
					text = String.valueOf(damage);
					glyph.setText(titleFont, text);
					titleFont.draw(batch, text, getX()+x-glyph.width/2, 
							getY()+y);
					
					// After a 1 s hold, the defender fades out only when damage covers its
					// remaining HP. Otherwise the animation finishes directly.
					if (time > 1){
						time = 0;
						soundClear = true;
						if (defender.getHp() - damage <= 0)
							state = 9;
						else
							state = 10;
					}
						break;
				case 9:
					// Shade upper part with shaded picture
					batch.draw(blackShaded, getX(), getY()+getHeight()-80, 
							getWidth(), 80);
					// draw hpBar
					hpBarX = getX() + getWidth()/2-50f;
					hpBarY = getY()+getHeight()-40f;
					
					batch.draw(hpBar1, hpBarX-2f, hpBarY-2f,
							104f, 9f);
					batch.draw(hpBar2, hpBarX, hpBarY,
							100f, 5f);
					batch.draw(hpBar3, hpBarX, hpBarY,
							(defender.getHp()-shown)*100/defender.getMaxHp(), 5f);
					
					// write text
					hpText = String.valueOf((defender.getHp()-shown)+"/"+defender.getMaxHp());
					glyph.setText(hpFont, hpText);
					hpFont.draw(batch, hpText, hpBarX, hpBarY+5f-glyph.height);		
					
					// draw enemyTile to fill the middle
					batch.draw(enemyTile, getX(), getY(),
							getWidth()-(int)(animCount*100%getWidth()),
							getHeight()-80, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							0, 
							640-(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
		          // draw the wrapped-around part of the tile
					batch.draw(enemyTile, getX()+getWidth()-animCount*100%getWidth(), getY(),
							(int)(animCount*100%getWidth())+1, getHeight()-80, 
							0, 0, 
							(int)(animCount*100%getWidth()/getWidth()*640), 
							320, false, false);
					// fade out defender at center of target
					batch.setColor(1f, 1f, 1f, alpha);
					// The alpha tint stays on the batch after this draw. The setColor at the top
					// of draw restores opacity on the next frame.
					batch.draw(defenderTexture, getX()+x-defenderWidth/2, getY()+y-defenderHeight/2, 
							defenderWidth, defenderHeight, 0, 0,
							defenderWidth, defenderHeight, facingLeft, false);
					
					// The fade runs per frame, not per second. Stepping 0.01 takes about 101
					// frames, roughly 1.7 s at 60 fps.
					alpha -= 0.01f;
					if (alpha < 0){
						alpha = 0;
						soundClear = true;
						state = 10;
					}
					
					break;
	          
				case 10: // move onto dispose and next event
					// Releases this instance's textures and sounds before handing control on
					// through callback.
					dispose();
					callback.run();
			}
	        
	      }
	      
	    }).center().width(sceneWidth).height(sceneHeight);
	}

	/**
	 * Each field is released once and nulled, so a repeated call, or a call before setup, skips it.
	 */
	public void dispose(){
		if (bombSound != null){
			bombSound.release();
			bombSound = null;
		}
		if (animeSound != null){
			animeSound.release();
			animeSound = null;
		}
		if (ownTile != null){
			ownTile.dispose();
			ownTile = null;
		}
		if (enemyTile != null){
			enemyTile.dispose();
			enemyTile = null;
		}
		if (attackerTexture != null){
			attackerTexture.dispose();
			attackerTexture = null;
		}
		if (defenderTexture != null){
			defenderTexture.dispose();
			defenderTexture = null;
		}
		if (explosionTexture != null){
			explosionTexture.dispose();
			explosionTexture = null;
		}
		
		if (weaponAnime2 != null){
			weaponAnime2.dispose();
			weaponAnime2 = null;
		}
		if (weaponAnime3 != null){
			weaponAnime3.dispose();
			weaponAnime3 = null;
		}
		
		if (weaponAnime != null){
			weaponAnime.dispose();
			weaponAnime = null;
		}
		
		/* for shading */
		if (black != null){
			black.dispose();
			black = null;
		}
		if (blackShaded != null){
			blackShaded.dispose();
			blackShaded = null;
		}
		if (hpBar1 != null){
			hpBar1.dispose();
			hpBar1 = null;
		}
		if (hpBar2 != null){
			hpBar2.dispose();
			hpBar2 = null;
		}
		if (hpBar3 != null){
			hpBar3.dispose();
			hpBar3 = null;
		}
	}
	
}
