/*
 * Holds the state of one game session as a Serializable object: the level, the turn and phase
 * counters, the player's team index, and three-slot arrays indexed by phase for gold, PorC, PTeam,
 * AI, tech level and battle music, plus sound, screen and skip settings. Phase values 0–2 double
 * as array indices, so every *Phase accessor reads the slot of the side that is acting. initLevel
 * resets turn and phase and refills PorC from PorCOri before a level is played. nextPhase then
 * advances phase, counts a new turn on wrap and skips any slot whose PorC is -1. Array getters and
 * setters hand over the array reference itself, so callers share it with this object.
 */
package com.zenvarix.tankwars;

import java.io.Serializable;

public class GameData implements Serializable{
	/**
	 * Kept fixed so that stored instances stay readable while the field layout still matches;
	 * changing it makes previously serialized objects fail to load.
	 */
	private static final long serialVersionUID = -7151216279270225497L;
	//マップの選択（0スタートのレベルで持つ）
	private int level;
	//ターンの最大値
	private int maxTurn;
	//クリアしたかどうか
	private boolean clearFlag;
	//あなたのターン
	private int turn;
	//フェイズ
	private int phase;
	//プレイヤーのチームナンバー
	private int plyerYou;
	//各国のお金
	private int[] gold = new int[3];
	//各国の軍か協商か（-1=無し　0=軍　1=協商）
	private int[] PorCOri = new int[3]; 
	/**
	 * Working copy of PorCOri that play reads and edits; initLevel refills it element by element,
	 * so edits here never reach PorCOri.
	 */
	private int[] PorC    = new int[3]; 
	//各国のＡＩ
	private AI[] teamAI = new AI[3];
	//各国の技術
	private int[] techLv = new int[3];
	//pTeamに差し替えパワチェにはこれを適用
	private int[] PTeam = new int[3]; 
	//音楽
	private String[] battleMusic = new String[3]; 
	private boolean sound = true;
	private boolean music = true;
	//画面スレスレ広告モード
	private int screenMode;
	//画面
    private int playMode;
	//アニメスキップモード
	private boolean animeSkip;
	
	/**
	 * コンストラクタ
	 */
	public GameData() {
		// Slot 2 starts at -1, which nextPhase skips, so with these defaults only phases 0 and 1
		// take turns once initLevel has copied them into PorC.
		PorCOri[0] = 0;
		PorCOri[1] = 1;
		PorCOri[2] = -1;
		PTeam[0] = 0;
		PTeam[1] = 1;
		PTeam[2] = 2;
		level = 0;
		// The default turn limit is the second entry of Board.maxTurnOptions.
		maxTurn = Board.maxTurnOptions[1];
		clearFlag = false;
		this.setPlyerYou(0);
		this.setAnimeSkip(false);
	}
	/**
	 * レベルアップ
	 */
	public void addLevel(){
		level++;
	}
	/**
	 * レベルを取得
	 * 
	 * @return　level
	 */
	public int getLevel(){
		return level;
	}
	/**
	 * レベルを文字列で取得
	 * 
	 * @return　level
	 */
	public String getLevelStr(){
		// Level is zero-based, so level 0 is shown as "1".
		return String.valueOf(level + 1);
	}
	/**
	 * ゲームの情報をクリア
	 */
	public void initClear(){
		// Resets only the level; turn, phase and the per-side arrays are left for initLevel.
		level = 0;
	}
	/**
	 * ゲームの情報をクリア
	 */
	public void initLevel(){
		// Run before play starts on a level: turn counts from 1 and phase from 0, and PorC takes
		// PorCOri's values one by one instead of sharing its array.
		phase = 0;
		turn = 1;
		for(int i = 0; i < 3; i++){
			PorC[i] = PorCOri[i];
		}
	}
	/**
	 * 最大ターンを取得
	 * 
	 * @return　maxturn
	 */
	public int getMaxTurn() {
		return maxTurn;
	}
	/**
	 * 最大ターンを設定
	 * 
	 * @param i
	 */
	public void setMaxTurn(int i) {
		maxTurn = i;
	}
	/**
	 * ターンを取得
	 * 
	 * @return　turn
	 */
	public int getTurn() {
		return turn;
	}
	/**
	 * ターンをセット
	 * 
	 * @param i
	 */
	public void setTurn(int i) {
		turn = i;
	}
	/**
	 * フェイズを取得
	 * 
	 * @return　phase
	 */
	public int getPhase() {
		return phase;
	}
	/**
	 * フェイズをセット
	 * 
	 * @param i
	 */
	public void setPhase(int i) {
		phase = i;
	}
	/***********************
	 *        プレイヤー        *
	 **********************/
	/**
	 * プレイヤーのチームタイプをセット
	 * 
	 * @param i
	 */
	public void setPlyerYou(int i){
		plyerYou = i;
	}
	/**
	 * プレイヤーのチームタイプを返す
	 * 
	 * @return
	 */
	public int getPlyerYou() {
		return plyerYou;
	}
	/**
	 * 今がプレイヤーのフェイズか
	 * 
	 * @return 
	 */
	public boolean isYourPhase(){
		// Team numbers and phase indices share the range 0–2, so it is the player's phase when the
		// phase equals their team number.
		return plyerYou == phase;
	}
	/***********************
	 *          パワチェ        *
	 **********************/
	public void setPorC(int[] c){
		PorC = c;
	}
	public void setPorC(int c, int p){
		PorC[p] = c;
	}
	public int[] getPorC(){
		return PorC;
	}
	public int getPorC(int p){
		return PorC[p];
	}
	public int getPorCPhase(){
		return PorC[phase];
	}
	/***********************
	 *          pTeam        *
	 **********************/
	public void setPTeam(int[] c){
		PTeam = c;
	}
	public void setPTeam(int c, int i){
		PTeam[i] = c;
	}
	public int[] getPTeam(){
		return PTeam;
	}
	public int getPTeam(int p){
		return PTeam[p];
	}
	public int getPTeamPhase(){
		return PTeam[phase];
	}
	/***********************
	 *          お金        *
	 **********************/
	public void hikuGoldPhase(int h){
		this.hikuGold(h, this.getPhase());
	}
	
	public void hikuGold(int h, int phase){
		// Subtracts, then floors at zero: 30 - 50 gives -20, which is stored as 0.
		gold[phase] -= h;
		if(gold[phase] < 0){
			gold[phase] = 0;
		}
	}
	public void addGoldPhase(int h){
		this.addGold(h, this.getPhase());
	}
	public void addGold(int h, int phase){
		// Adds, then caps at 10000: 9950 + 100 gives 10050, which is stored as 10000.
		gold[phase] += h;
		if(gold[phase] > 10000){
			gold[phase] = 10000;
		}
	}
	public void setGold(int c, int i){
		gold[i] = c;
	}
	public void setGold(int[] c){
		gold = c;
	}
	public int getGold(int p){
		return gold[p];
	}
	public int[] getGold(){
		return gold;
	}
	public int getGoldPhase(){
		return gold[phase];
	}
	/***********************
	 *          ai        *
	 **********************/
	public void setTeamAI(AI ai, int phase){
		teamAI[phase] = ai;
	}
	public void setTeamAI(AI[] ai){
		teamAI = ai;
	}
	public AI getTeamAI(int p){
		return teamAI[p];
	}
	public AI[] getTeamAI(){
		return teamAI;
	}
	public AI getTeamAIPhase(){
		return teamAI[phase];
	}
	/***********************
	 *          tech        *
	 **********************/
	public void setTechLv(int tech, int phase){
		techLv[phase] = tech;
	}
	public void setTechLv(int[] tech){
		techLv = tech;
	}
	public int getTechLv(int i){
		return techLv[i];
	}
	public int[] getTechLv(){
		return techLv;
	}
	public int getTechLvPhase(){
		return techLv[phase];
	}
	/***********************
	 *          音楽        *
	 **********************/
	public void setSound(boolean tf){
		sound = tf;
	}
	public void setMusic(boolean tf){
		music = tf;
	}
	public boolean isSound(){
		return sound;
	}
	public boolean isMusic(){
		return music;
	}
	public void setBattleMusic(String[] m){
		battleMusic = m;
	}
	public void setBattleMusic(String m, int p){
		battleMusic[p] = m;
	}
	public String[] getBattleMusic(){
		return battleMusic;
	}
	public String getBattleMusic(int i){
		return battleMusic[i];
	}
	/***********************
	 *          画面　ドサマギ        *
	 **********************/
	public boolean isAnimeSkip() {
		return animeSkip;
	}
	public void setAnimeSkip(boolean animeSkip) {
		this.animeSkip = animeSkip;
	}
	public int getScreenMode() {
		return screenMode;
	}
	public int getPlayMode() {
		return playMode;
	}
	public void setPlayMode(int i) {
		playMode = i;
	}
	public void setScreenMode(int screenMode) {
		this.screenMode = screenMode;
	}
	/***********************
	 *          その他        *
	 **********************/
	public boolean isClearFlag() {
		return clearFlag;
	}
	public void setClearFlag(boolean clearFlag) {
		this.clearFlag = clearFlag;
	}
	public boolean isClear(TankWarsGame game){
		// A new ClearRule is built from game on every call; the result is true only when the
		// current level equals its last level.
		ClearRule clearRule = new ClearRule(game);
		if(level == clearRule.getLastLevel()){
			return true;
		}else{
			return false;
		}
	}
	public void nextPhase(){
		// Advances at least once, wrapping from 2 to 0 and counting a new turn, then repeats while
		// the new slot's PorC is -1. With PorC {0,1,-1} at phase 1, turn 1: phase 2 is skipped,
		// phase wraps to 0 and turn becomes 2. At least one PorC entry must differ from -1, or the
		// loop does not end.
		do{
			this.phase++;
			if(this.phase >= 3){
				this.phase = 0;
				this.turn++;
			}
		}while(this.getPorCPhase() == -1);
	}
}
