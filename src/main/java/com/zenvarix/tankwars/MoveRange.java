package com.zenvarix.tankwars;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

/**
 * Computes per-tile movement and attack reach for one unit on a grid whose arrays are indexed
 * [y][x]. Rows of the map are y, columns are x.
 */
public class MoveRange {
	private int width, height;
	int[][] inRange, inBlindRange, attackRange;
	
	/**
	 * occupancy codes: 0 free, 1 own tank, 2 other team's UnitActor (one extra move to enter), 3
	 * other team's tank (cannot be entered). reached codes: 0 not reached, 1 reached, 2 reachable
	 * but held by an own tank, or the dock start tile.
	 */
	private int[][] costs, reached, occupancy;
	private int[][] map, terrain;  //Terrain is terrain coefficient, map is actual terrain
	
	private int[] terrainTypes;
	/**
	 * Indexed [movement type 0..2][y][x]. Built once in the constructor.
	 */
	private int[][][] moveCosts;
	
	/**
	 * The map must be non-empty and rectangular: width is taken from row 0 alone.
	 */
	public MoveRange(int[][] newMap){
		width = newMap[0].length;
		height = newMap.length;
		allocArrays();
		
		// Keeps the caller's array. Later edits show through getTiles and drawTerrain but not through
		// terrain or moveCosts, which are built only here.
		map = newMap;
		buildMoveCosts(newMap);
		buildTerrain(newMap);
		
	}

	/**
	 * Every step costs exactly 1. Unlike relaxCost, tiles marked 2 add no extra cost.
	 */
	private void relaxSimple(int destX, int destY, int curr, int[][] copy, int[][] copy2) {
		int remain = curr;
		//enemy tanks block the way
		if(occupancy[destY][destX] == 3){
			return;
		}
		if(copy[destY][destX] == 0 || copy[destY][destX] < remain-1){  //If nonzero, has already been updated. If new remaining will be > than previous, update costs & continue
															//default cost is 1 since relaxSimple doesn't care what terrain a unit is
															//no matter what, we decrement the remaining to indicate the movement we just used (minus 1 in this case)
			remain--;
			if(remain >= 0){
				// When the budget hits exactly 0, costs stays 0, so the sweep never expands from
				// this tile. It is still marked reached and drawn.
				if(remain == 0){
					copy2[destY][destX] = 1;  //we used up all our remaining on the last tile
				}else{
					copy[destY][destX] = remain;
					copy2[destY][destX] = 0;  //need to update at next recursion
				}
			}
		}
	}

	//Spreads the unit's movement budget over the map, paying each tile's terrain cost
	public void calcMoveRange(BattleUnit btlUnit, ArrayList<TankActor> tanks, ArrayList<UnitActor> docks) {
		// Each entry maps a terrain coefficient to a moveCosts layer, so every value must be 0, 1
		// or 2.
		terrainTypes = btlUnit.getMech().getStats();
		allocArrays();
		// Must run after allocArrays. It replaces occupancy with a freshly marked array.
		markBlocked(btlUnit.getTeam(),tanks,docks);//Figure out who's on our side (so we know which paths to look at) and get occupied tiles marked
		
		boolean finished = false;
		
		//Set starting position and movement budget
		int startX = btlUnit.getX();
		int startY = btlUnit.getY();
		// A movement budget of 0 or less expands nothing, and
		// only the start tile is marked.
		int startCost = btlUnit.getMoveRange();
		costs[startY][startX] = startCost;
		
		//Expand until no tile changes
		while(true){
			// Row-major sweeps repeat until a whole pass finds no tile with budget left that still
			// needs expanding. A relaxation resets reached to 0, so a tile gets expanded again
			// whenever a better budget reaches it.
			finished = true;
			for ( int i = 0;  i < height;  ++i ){
				for ( int j = 0;  j < width;  ++j ){
					if ( costs[i][j] > 0 && reached[i][j]!=1){
						expandCost(j,i,costs[i][j],costs,reached);
						finished = false;
					}
				}
			}
			
			if(finished==true){ break; }
		}
		
		for (int i = 0;  i < height;  ++i ){
			for ( int j = 0;  j < width;  ++j ){
				// Own tanks can be passed through but not stopped on: 2 keeps isUnitTile true and
				// makes isMovable false. The start tile is then forced back to 1 so the unit's
				// own tile stays a valid stop.
				if(reached[i][j] == 1 && occupancy[i][j] == 1){
					reached[i][j] = 2;
				}
			}
		}
		
		//Mark the starting tile itself as reachable
		reached[startY][startX] = 1;
	}

	/**
	 * Relaxes the four orthogonal neighbours inside the map, then marks this tile expanded.
	 */
	private void expandCost(int x, int y, int movesLeft, int[][] mvRange, int[][] reached) {
		//Check units adjacent to tile, update them if leftover moves at that location of mvRange is less than this one
		int currX = x;
		int currY = y;
		
		//Check left
		if(currX-1 >= 0){
			relaxCost(currX-1, currY,movesLeft,mvRange,reached);		
		}
		//Check right
		if(currX+1 < width){
			relaxCost(currX+1, currY,movesLeft,mvRange,reached);
		}
		//Check up
		if(currY-1 >= 0){
			relaxCost(currX, currY-1,movesLeft,mvRange,reached);
		}
		//Check down
		if(currY+1 < height){
			relaxCost(currX, currY+1,movesLeft,mvRange,reached);
		}
		//Mark current meshblock as reached
		reached[y][x] = 1;
	}

	/**
	 * Example: 5 moves left entering a tile of cost 2 stores 3. If an other-team dock stands there
	 * (occupancy 2), it stores 2 instead.
	 */
	private void relaxCost(int destX, int destY, int curr, int[][] copy, int[][] copy2) {
		//Don't bother continuing if you're blocked
		if(occupancy[destY][destX] == 3){
			return;
		}
		
		int remain = curr;
		// Tile id → terrain coefficient → movement type, chosen per unit through terrainTypes.
		int terrCost = terrainTypes[terrain[destY][destX]];
		
		if(copy[destY][destX] == 0 || copy[destY][destX] < remain-moveCosts[terrCost][destY][destX]){  //If nonzero, has already been updated. If new remaining will be > than previous, update costs & continue
														//Must update below if number of moves change
			remain = remain-moveCosts[terrCost][destY][destX];
			//tiles held by other teams' docks cost one extra move
			if(occupancy[destY][destX] == 2){
				remain--;
			}
			// A negative remainder means the tile is out of reach and is left untouched.
			if(remain >= 0){
				if(remain == 0){
					copy2[destY][destX] = 1;
				}else{
					copy[destY][destX] = remain;
					copy2[destY][destX] = 0;  //need to update at next recursion
				}
				
			}
		}
	}

	/**
	 * Uses reached from the last calcMoveRange or computeReachFrom call. Adds a new Image per
	 * reachable tile without clearing moveLayer.
	 */
	public void drawMoveRange(Group moveLayer, Texture moveTexture) {
		for(int x = 0; x < width; x++){
			for(int y = 0; y < height; y++){
				if(isUnitTile(x,y)){
					Image moveImageTemp = new Image(moveTexture);
					moveImageTemp.setBounds(x*Board.tileWidth(), y*Board.tileHeight(),Board.tileWidth(),Board.tileHeight());
					// Only alpha changes: 0.5 keeps the texture colour half transparent.
					moveImageTemp.setColor(moveImageTemp.getColor().r, moveImageTemp.getColor().g, moveImageTemp.getColor().b, .5f);
					moveLayer.addActor(moveImageTemp);
				}
			}
		}
		
	}

	/**
	 * Adds one Image per map tile on every call.
	 */
	public void drawTerrain(Group mapLayer, Texture mapTileTexture) {
		int rows = map.length;
		int columns = map[0].length;
		
		Image tmpTile;
		
		Rectangle mapRegion;
		for ( int tilerow = 0;  tilerow < rows; ++tilerow ) {
			for ( int tile = 0; tile < columns; ++tile ) {
				mapRegion = getTileRect(map[tilerow][tile]);
				
				tmpTile = new Image(new TextureRegion(mapTileTexture, (int)mapRegion.x, (int)mapRegion.y, (int)mapRegion.width, (int)mapRegion.height));
				
				// Tile row r is placed at r times the tile height. In scene2d, y grows upward, so
				// row 0 is drawn at the bottom.
				tmpTile.setBounds(tile*Board.tileWidth(),tilerow*Board.tileHeight(),Board.tileWidth(),Board.tileHeight());
				mapLayer.addActor(tmpTile);
			}
		}
	}
	
	/**
	 * Tile ids index Tiles.tileTerrain directly, so every id in the map must be a valid index
	 * there.
	 */
	private void buildTerrain(int[][] map) {
		final int width = map[0].length;
		final int height = map.length;
		terrain = new int[height][width];
		for(int x = 0; x<width; x++ ){
			for(int y = 0; y<height; y++){
				int mapTile = map[y][x];
				terrain[y][x] = Tiles.tileTerrain[mapTile];
					
			}
		}
		
	}

	/**
	 * i is x (column) and j is y (row). Any nonzero mark counts, including own-tank tiles.
	 */
	public boolean isUnitTile(int i, int j){
		return (reached[j][i] != 0);
	}

	public int[][] getTerrain() {
		return terrain;
	}

	public int[][] getTiles() {
		return map;
	}
	
	public int getRows(){
		return height;
	}
	
	public int getCols(){
		return width;
	}
	
	/**
	 * Returns the live array, not a copy.
	 */
	public int[][] getReached(){
		return reached;
	}

	/**
	 * True only for tiles a unit may stop on (mark 1).
	 */
	public boolean isMovable(int i, int j) {
		return (reached[j][i] == 1);
	}
	
	/**
	 * Fresh zero-filled arrays, so nothing carries over from an earlier computation.
	 */
	public void allocArrays(){
		costs = new int[height][width];
		reached = new int[height][width];
		occupancy = new int[height][width];
	}
	
	//Locates a tile's 32x32 region on the tile sheet
	public Rectangle getTileRect(int tileNum){
			double regionX, regionY;
			Rectangle mapRegion;
			
			// Coordinates are in 32-pixel cells. Half steps select 16-pixel offsets, e.g. case 18
			// gives x = 16, y = 96.
			switch (tileNum) {
			case 1:
				regionX = 1;
				regionY = 0;
				break;

			case 2:
				regionX = 2;
				regionY = 0;
				break;

			case 3:
				regionX = 3;
				regionY = 0;
				break;

			case 4:
				regionX = 4;
				regionY = 0;
				break;

			case 5:
				regionX = 0;
				regionY = 1;
				break;

			case 6:
				regionX = 1;
				regionY = 1;
				break;

			case 7:
				regionX = 2;
				regionY = 1;
				break;

			case 8:
				regionX = 3;
				regionY = 1;
				break;

			case 9:
				regionX = 5;
				regionY = 1;
				break;

			case 10:
				regionX = 0;
				regionY = 2;
				break;

			case 11:
				regionX = 1;
				regionY = 2;
				break;

			case 12:
				regionX = 2;
				regionY = 2;
				break;

			case 13:
				regionX = 3;
				regionY = 2;
				break;

			case 14:
				regionX = 4;
				regionY = 2;
				break;

			case 15:
				regionX = 5;
				regionY = 2;
				break;

			case 16:
				regionX = 6;
				regionY = 2;
				break;

			case 17:
				regionX = 0;
				regionY = 3;
				break;

			case 18:
				regionX = 0.5;
				regionY = 3;
				break;

			case 19:
				regionX = 1;
				regionY = 3;
				break;

			case 20:
				regionX = 0;
				regionY = 3.5;
				break;

			case 21:
				regionX = 0.5;
				regionY = 3.5;
				break;

			case 22:
				regionX = 1;
				regionY = 3.5;
				break;

			case 23:
				regionX = 0;
				regionY = 4;
				break;

			case 24:
				regionX = 0.5;
				regionY = 4;
				break;

			case 25:
				regionX = 1;
				regionY = 4;
				break;

			case 26:
				regionX = 0;
				regionY = 5;
				break;

			case 27:
				regionX = 0.5;
				regionY = 5;
				break;

			case 28:
				regionX = 1;
				regionY = 5;
				break;

			case 29:
				regionX = 0;
				regionY = 5.5;
				break;

			case 30:
				regionX = 0.5;
				regionY = 5.5;
				break;

			case 31:
				regionX = 1;
				regionY = 5.5;
				break;

			case 32:
				regionX = 0;
				regionY = 6;
				break;

			case 33:
				regionX = 0.5;
				regionY = 6;
				break;

			case 34:
				regionX = 1;
				regionY = 6;
				break;

			case 35:
				regionX = 2;
				regionY = 5;
				break;

			case 36:
				regionX = 2.5;
				regionY = 5;
				break;

			case 37:
				regionX = 3;
				regionY = 5;
				break;

			case 38:
				regionX = 2;
				regionY = 5.5;
				break;

			case 39:
				regionX = 2.5;
				regionY = 5.5;
				break;

			case 40:
				regionX = 3;
				regionY = 5.5;
				break;

			case 41:
				regionX = 2;
				regionY = 6;
				break;

			case 42:
				regionX = 2.5;
				regionY = 6;
				break;

			case 43:
				regionX = 3;
				regionY = 6;
				break;

			case 44:
				regionX = 4;
				regionY = 3;
				break;

			case 45:
				regionX = 4.5;
				regionY = 3;
				break;

			case 46:
				regionX = 5;
				regionY = 3;
				break;

			case 47:
				regionX = 4;
				regionY = 3.5;
				break;

			case 48:
				regionX = 4.5;
				regionY = 3.5;
				break;

			case 49:
				regionX = 5;
				regionY = 3.5;
				break;

			case 50:
				regionX = 4;
				regionY = 4;
				break;

			case 51:
				regionX = 4.5;
				regionY = 4;
				break;

			case 52:
				regionX = 5;
				regionY = 4;
				break;

			case 53:
				regionX = 4;
				regionY = 5;
				break;

			case 54:
				regionX = 5;
				regionY = 5;
				break;

			case 55:
				regionX = 4;
				regionY = 6;
				break;

			case 56:
				regionX = 5;
				regionY = 6;
				break;

			case 57:
				regionX = 6;
				regionY = 3;
				break;

			case 58:
				regionX = 7;
				regionY = 3;
				break;

			case 59:
				regionX = 7.5;
				regionY = 3;
				break;

			case 60:
				regionX = 8;
				regionY = 3;
				break;

			case 61:
				regionX = 7;
				regionY = 3.5;
				break;

			case 62:
				regionX = 7.5;
				regionY = 3.5;
				break;

			case 63:
				regionX = 8;
				regionY = 3.5;
				break;

			case 64:
				regionX = 7;
				regionY = 4;
				break;

			case 65:
				regionX = 7.5;
				regionY = 4;
				break;

			case 66:
				regionX = 8;
				regionY = 4;
				break;

			case 67:
				regionX = 7;
				regionY = 5;
				break;

			case 68:
				regionX = 7.5;
				regionY = 5;
				break;

			case 69:
				regionX = 8;
				regionY = 5;
				break;

			case 70:
				regionX = 9;
				regionY = 5;
				break;

			case 71:
				regionX = 6;
				regionY = 4;
				break;
			// Id 0 and any unlisted id fall back to the cell at (0,0).
			default:
				regionX = 0;
				regionY = 0;
				break;
			}
			// Casting to int truncates, so half cells land exactly on 16-pixel boundaries. The
			// region is always 32x32.
			mapRegion = new Rectangle((int)(32.0*regionX), (int)(32.0*regionY), 32f, 32f);
			return mapRegion;
		}
	
	/**
	 * Every tile is checked against every unit, so the cost grows with width × height × unit
	 * count.
	 */
	private void markBlocked(int team, ArrayList<TankActor> tmUnits, ArrayList<UnitActor> docks) {
		int numTanks = tmUnits.size();
		int numUnits = docks.size();
		
		occupancy = new int[height][width];
		for(int i = 0; i<height; i++){
			for(int j = 0; j<width; j++){
				for(int unitNum = 0; unitNum < numUnits; unitNum++){
					if (docks.get(unitNum).getUnit().getTileX() == j && docks.get(unitNum).getUnit().getTileY() == i){
						// Docks on the given team, or on team -1, leave the tile at 0.
						if(docks.get(unitNum).getTeam() != team && docks.get(unitNum).getTeam() != -1)
							occupancy[i][j] = 2;
					}
				}
				// Tanks are marked after docks, so a tank on the same tile overrides a 2.
				for(int tankNum = 0; tankNum < numTanks; tankNum++){
					if (tmUnits.get(tankNum).getUnit().getX() == j && tmUnits.get(tankNum).getUnit().getY() == i){
						if (tmUnits.get(tankNum).getUnit().getTeam() == team){
							occupancy[i][j] = 1;
						}else{
							occupancy[i][j] = 3;
						}
					}
				}
			}
		}
		
	}

	//moveCosts[type][y][x]: cost of entering a tile for each of the three movement types
	private void buildMoveCosts(int[][] map){
		final int width = map[0].length;
		final int height = map.length;
		
		// Layer order matches the values stored in terrainTypes.
		moveCosts = new int[3][height][width];
		for(int x = 0; x<width; x++){
			for(int y=0; y< height; y++){
				final int mapTile = map[y][x];
				switch(mapTile){
					case 0:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 1:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 1;
						break;
					case 2:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 1;
						break;
					case 3:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 1;
						break;
					case 4:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 5:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 6:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 7:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 8:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 9:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 10:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 11:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 12:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 13:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 14:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 15:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 16:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 17:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 18:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 19:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 20:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 21:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 22:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 23:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 24:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 25:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 26:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 27:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 28:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 29:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 30:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 31:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 32:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 33:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 34:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 35:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 36:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 37:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 38:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 39:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 40:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 41:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 42:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 43:
						moveCosts[0][y][x] = 4;
						moveCosts[1][y][x] = 4;
						moveCosts[2][y][x] = 2;
						break;
					case 44:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 45:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 46:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 47:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 48:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 49:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 50:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 51:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 52:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 53:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 54:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 55:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 56:
						moveCosts[0][y][x] = 1;
						moveCosts[1][y][x] = 1;
						moveCosts[2][y][x] = 1;
						break;
					case 57:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					case 58:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 59:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 60:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 61:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 62:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 63:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 64:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 65:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 66:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 67:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 68:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 69:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 70:
						moveCosts[0][y][x] = 2;
						moveCosts[1][y][x] = 2;
						moveCosts[2][y][x] = 2;
						break;
					case 71:
						moveCosts[0][y][x] = 3;
						moveCosts[1][y][x] = 3;
						moveCosts[2][y][x] = 2;
						break;
					// Ids outside 0..71 keep cost 0 in all layers. Entering them spends no
					// movement, apart from the occupancy penalty.
					default:
						break;				
				}
			}
		}		
	}
	
	/**
	 * Fresh zero-filled arrays. attackRange stays null until this runs.
	 */
	public void allocRangeArrays(){
		inRange = new int[height][width];
		inBlindRange = new int[height][width];
		attackRange = new int[height][width];
	}
	
	/**
	 * Targets are measured by Manhattan distance from the unit. Terrain and blocking are ignored
	 * here; occupancy is used only to tag own-tank tiles.
	 */
	public void calcAttackRange(BattleUnit btlUnit, ArrayList<TankActor> tmUnits, ArrayList<UnitActor> docks, int range, int blindRange){
		int x = btlUnit.getX();
		int y = btlUnit.getY();
		allocRangeArrays();
		markBlocked(btlUnit.getTeam(), tmUnits, docks);
	
		int team = btlUnit.getTeam();
		
		//Mark tiles within range
		for(int i = 0; i<height;i++){
			for(int j = 0;j<width;j++){
				// Example: unit at (2,2), tile (4,3): |2-4| + |2-3| = 3, so it is inside when
				// range is 3 or more.
				if(range >= Math.abs(x-j) + Math.abs(y-i)){  //distances are inclusive
					inRange[i][j] = 1;
				}
			}
		}
		
		//Mark tiles within blindRange
		for(int i = 0; i<height;i++){
			for(int j = 0;j<width;j++){
				if(blindRange >= Math.abs(x-j) + Math.abs(y-i)){ 
					inBlindRange[i][j] = 1;
				}
			}
		}
		
		//Keep tiles marked in inRange but not in inBlindRange; tiles of own tanks get 2
		for(int i = 0; i<height;i++){
			for(int j = 0;j<width;j++){
				// A tile survives only when blindRange < distance ≤ range. With range 3 and
				// blindRange 1 that is distances 2 and 3. When blindRange ≥ range nothing is kept.
				if(inRange[i][j] == 1 && inBlindRange[i][j] == 0){
					// Mark 2 lets isAttackTarget tell own-tank tiles apart for repair weapons.
					if((occupancy[i][j] == 1)){
						attackRange[i][j] = 2;
					}else{
						attackRange[i][j] = 1;
					}
				}
			}
		}
		
	}
	
	/**
	 * Requires calcAttackRange to have run first, since attackRange is null before that.
	 */
	public void drawAttackRange(Group selectAtkLayer, Texture selectAtkTexture) {
		for(int x = 0; x < width; x++){
			for(int y = 0; y < height; y++){
				if(isInRange(x,y) ){
					Image rangeImageTemp = new Image(selectAtkTexture);
					rangeImageTemp.setBounds(x*Board.tileWidth(), y*Board.tileHeight(),Board.tileWidth(),Board.tileHeight());
					rangeImageTemp.setColor(rangeImageTemp.getColor().r, rangeImageTemp.getColor().g, rangeImageTemp.getColor().b, .4f);
					selectAtkLayer.addActor(rangeImageTemp);
				}
			}
		}
		
	}
	
	public void drawArea(int x, int y, int effectWidth, int effectHeight, Group effectGroup, Texture selectAtkTexture){
		// Clears the group on every call, so the group stays empty when (x,y) is out of range.
		effectGroup.clear();
		if(isInRange(x,y)){
			for(int effectX = 0; effectX<effectWidth; effectX++){
				for(int effectY = 0; effectY <effectHeight; effectY++){
					// Integer division already floors. Example: width 3 at x = 5 covers 4..6,
					// while width 4 covers 3..6, putting the extra tile on the high side.
					int tmpX = x - (int)Math.floor(effectWidth/2) + effectX;
					int tmpY = y - (int)Math.floor(effectHeight/2) + effectY;
					
					Image effectImageTemp = new Image(selectAtkTexture);
					effectImageTemp.setBounds(tmpX*Board.tileWidth(), tmpY*Board.tileHeight(),Board.tileWidth(),Board.tileHeight());
					effectImageTemp.setColor(effectImageTemp.getColor().r, effectImageTemp.getColor().g, effectImageTemp.getColor().b, .7f);
					effectGroup.addActor(effectImageTemp);
				}
			}
		}
		
	}
	
	/**
	 * i is x and j is y. Both the 1 and 2 marks count.
	 */
	public boolean isInRange(int i, int j){
		return(attackRange[j][i] != 0);
	}
	
	public boolean isAttackTarget(int j, int i, int animeType){    //Note: j = x, i = y
		// A repair weapon can target only own-tank tiles (mark 2). Every other weapon can target only
		// the remaining tiles (mark 1).
		if(animeType == Weapon.ANIME_REPAIR){
			return (attackRange[i][j] == 2);
		}else{
			return (attackRange[i][j] == 1);
		}
	}

	//Like calcMoveRange, but every tile costs one move regardless of terrain
	public void computeReachFrom(Dock tmDock, ArrayList<TankActor> tmUnits, ArrayList<UnitActor> docks) {
		// Same flow as calcMoveRange, but the budget comes from the dock and terrain costs are not
		// used.
		allocArrays();

		markBlocked(tmDock.getTeam(),tmUnits,docks);//Figure out who's on our side (so we know which paths to look at) and get occupied tiles marked
	
		boolean finished = false;
		
		//Set starting position and movement budget
		int startX = tmDock.getTileX();
		int startY = tmDock.getTileY();
		// Example: range 3 reaches every unblocked tile within 3 orthogonal steps. Tiles exactly 3
		// steps away are marked but not expanded.
		int startCost = tmDock.getLevel();  
		costs[startY][startX] = startCost;
		
		//Expand until no tile changes
		while(true){
			finished = true;
			for ( int i = 0;  i < height;  ++i ){
				for ( int j = 0;  j < width;  ++j ){
					if ( costs[i][j] > 0 && reached[i][j]!=1){
						spreadNeighbors(j,i,costs[i][j],costs,reached);
						finished = false;
					}
				}
			}
			
			if(finished==true){ break; }
		}
		
		for (int i = 0;  i < height;  ++i ){
			for ( int j = 0;  j < width;  ++j ){
				// Own tanks become 2, and the dock tile itself is afterwards set to 2, so nothing
				// can stop on the dock.
				if(reached[i][j] == 1 && occupancy[i][j] == 1){
					reached[i][j] = 2;
				}
			}
		}
		
		//Mark the starting tile itself
		reached[startY][startX] = 2;
	}

	/**
	 * Same neighbour order and marking as expandCost, but it uses the flat-cost relaxSimple.
	 */
	private void spreadNeighbors(int x, int y, int movesLeft, int[][] mvRange, int[][] reached) {
		//Check units adjacent to tile, update them if leftover moves at that location of mvRange is less than this one
		int currX = x;
		int currY = y;
		
		//Check left
		if(currX-1 >= 0){
			relaxSimple(currX-1, currY,movesLeft,mvRange,reached);		
		}
		//Check right
		if(currX+1 < width){
			relaxSimple(currX+1, currY,movesLeft,mvRange,reached);
		}
		//Check up
		if(currY-1 >= 0){
			relaxSimple(currX, currY-1,movesLeft,mvRange,reached);
		}
		//Check down
		if(currY+1 < height){
			relaxSimple(currX, currY+1,movesLeft,mvRange,reached);
		}
		//Mark current meshblock as reached
		reached[y][x] = 1;
	}

	
}
