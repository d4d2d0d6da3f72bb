/*
 * Serializable game state with the same session fields and methods as GameData, grouped into
 * settings kept across level-ups (sound, music, screen and skip modes, level, play mode, turn
 * limit, volumes, reward flag) and state reset per level. It also carries a file number, a Date
 * and three reserve arrays. The copy constructor takes the kept settings from a GameData, while
 * the per-level state starts from the no-argument defaults. Phase 0–2 indexes every three-slot
 * array, and nextPhase advances it while skipping any side whose PorC is -1.
 */
package com.zenvarix.tankwars;

import java.io.Serializable;
import java.util.Date;

public class GameData2 implements Serializable{

	/**
	 * Kept fixed so that stored instances stay readable while the field layout still matches;
	 * changing it makes objects written earlier fail to load.
	 */
	private static final long serialVersionUID = -3021801406281008885L;
	
	/*******************************
	 * レベルアップ時にリセットしない*
	 *      	データ		       *
	 ******************************/
	
	//音楽
	private boolean sound;
	private boolean music;
	//画面スレスレ広告モード
	private int screenMode;
	//アニメスキップモード
	private boolean animeSkip;
	//マップの選択（0スタートのレベルで持つ）
	private int level;
	//読み込み用
	private int playMode;
	//ターンの最大値
	private int maxTurn;
	//音量
	private float volumeMusic;
	/**
	 * Neither constructor sets the volumes, so both start at 0.0f until their setters run.
	 */
	private float volumeSound;
	/**
	 * Starts false and changes only through setFlagReward.
	 */
	private boolean flagReward;
	
	/*******************************
	 *  　　　レベルアップ時リセット     *
	 *      	  データ　            *
	 ******************************/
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
	 * Working copy of PorCOri used during play; initLevel refills it element by element, so edits
	 * here never reach PorCOri.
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
	
	/*******************************
	 *         保存データ             *
	 ******************************/
	
	//ファイルの識別番号
	private int fileNumber;
	//セーブした日付
	private Date dateSave;
	//保存用
	private boolean[] reserveBoolean;
	/**
	 * The reserve arrays stay null until their array setters run, so an indexed getter or setter
	 * called before that throws NullPointerException.
	 */
	private String[]  reserveString;
	private int[] reserveInt;
	
	/**
	 * コンストラクタ
	 */
	public GameData2() {
		// Sound and music start true, unlike the other primitive fields, which keep Java's
		// defaults of false or zero.
		sound = true;
		music = true;
		PorCOri[0] = 0;
		PorCOri[1] = 1;
		// Slot 2 starts at -1, which nextPhase skips, so by default only phases 0 and 1 take turns
		// once initLevel copies these values into PorC.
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
	 * GameDataのデータをコピーして新しく作る
	 */
	public GameData2(GameData g) {
		// this() runs first so that the arrays and defaults exist. Only seven settings (screen
		// mode, level, turn limit, skip, sound, music, clear flag) are then copied from g, so
		// turn, phase, gold, AI, tech, playMode and the volumes keep the defaults.
		this();
		this.setScreenMode(g.getScreenMode());
		this.setLevel(g.getLevel());
		this.setMaxTurn(g.getMaxTurn());
		this.setAnimeSkip(g.isAnimeSkip());
		this.setSound(g.isSound());
		this.setMusic(g.isMusic());
		this.setClearFlag(g.isClearFlag());
		
	}

	/**
	 * レベルアップ
	 */
	public void addLevel(){
		this.level++;
	}
	/**
	 * レベルを取得
	 * 
	 * @return　level
	 */
	public int getLevel(){
		return this.level;
	}
	/**
	 * レベルをセット
	 * 
	 * @param level
	 */
	public void setLevel(int level){
		this.level = level;
	}
	/**
	 * レベルを文字列で取得
	 * 
	 * @return　level
	 */
	public String getLevelStr(){
		// Level is zero-based, so level 0 is shown as "1".
		return String.valueOf(this.level + 1);
	}
	/**
	 * ゲームの情報をクリア
	 */
	public void initClear(){
		this.level = 0;
	}
	/**
	 * ゲームの情報をクリア
	 */
	public void initLevel(){
		// Run before play on a level: turn restarts at 1 and phase at 0, and PorC takes PorCOri's
		// values one by one, so the two arrays stay separate.
		this.phase = 0;
		this.turn = 1;
		for(int i = 0; i < 3; i++){
			this.PorC[i] = this.PorCOri[i];
		}
	}
	/**
	 * 最大ターンを取得
	 * 
	 * @return　maxturn
	 */
	public int getMaxTurn() {
		return this.maxTurn;
	}
	/**
	 * 最大ターンを設定
	 * 
	 * @param i
	 */
	public void setMaxTurn(int i) {
		this.maxTurn = i;
	}
	/**
	 * ターンを取得
	 * 
	 * @return　turn
	 */
	public int getTurn() {
		return this.turn;
	}
	/**
	 * ターンをセット
	 * 
	 * @param i
	 */
	public void setTurn(int i) {
		this.turn = i;
	}
	/**
	 * フェイズを取得
	 * 
	 * @return　phase
	 */
	public int getPhase() {
		return this.phase;
	}
	/**
	 * フェイズをセット
	 * 
	 * @param i
	 */
	public void setPhase(int i) {
		this.phase = i;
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
		this.plyerYou = i;
	}
	/**
	 * プレイヤーのチームタイプを返す
	 * 
	 * @return
	 */
	public int getPlyerYou() {
		return this.plyerYou;
	}
	/**
	 * 今がプレイヤーのフェイズか
	 * 
	 * @return 
	 */
	public boolean isYourPhase(){
		// Team numbers and phase indices share the range 0–2, so the player acts when the phase
		// equals their team number.
		return this.plyerYou == this.phase;
	}
	/***********************
	 *          パワチェ        *
	 **********************/
	public void setPorC(int[] c){
		this.PorC = c;
	}
	public void setPorC(int c, int p){
		this.PorC[p] = c;
	}
	public int[] getPorC(){
		return this.PorC;
	}
	public int getPorC(int p){
		return this.PorC[p];
	}
	public int getPorCPhase(){
		return this.PorC[this.phase];
	}
	/***********************
	 *          pTeam        *
	 **********************/
	public void setPTeam(int[] c){
		this.PTeam = c;
	}
	public void setPTeam(int c, int i){
		this.PTeam[i] = c;
	}
	public int[] getPTeam(){
		return this.PTeam;
	}
	public int getPTeam(int p){
		return this.PTeam[p];
	}
	public int getPTeamPhase(){
		return this.PTeam[this.phase];
	}
	/***********************
	 *          お金        *
	 **********************/
	public void hikuGoldPhase(int h){
		this.hikuGold(h, this.getPhase());
	}
	
	public void hikuGold(int h, int phase){
		// Floors at zero: 30 - 50 gives -20, which is stored as 0.
		this.gold[phase] -= h;
		if(this.gold[phase] < 0){
			this.gold[phase] = 0;
		}
	}
	public void addGoldPhase(int h){
		this.addGold(h, this.getPhase());
	}
	public void addGold(int h, int phase){
		// Caps at 10000: 9950 + 100 gives 10050, which is stored as 10000.
		this.gold[phase] += h;
		if(this.gold[phase] > 10000){
			this.gold[phase] = 10000;
		}
	}
	public void setGold(int c, int i){
		this.gold[i] = c;
	}
	public void setGold(int[] c){
		this.gold = c;
	}
	public int getGold(int p){
		return this.gold[p];
	}
	public int[] getGold(){
		return this.gold;
	}
	public int getGoldPhase(){
		return this.gold[this.phase];
	}
	/***********************
	 *          ai        *
	 **********************/
	public void setTeamAI(AI ai, int phase){
		this.teamAI[phase] = ai;
	}
	public void setTeamAI(AI[] ai){
		this.teamAI = ai;
	}
	public AI getTeamAI(int p){
		return this.teamAI[p];
	}
	public AI[] getTeamAI(){
		return this.teamAI;
	}
	public AI getTeamAIPhase(){
		return this.teamAI[this.phase];
	}
	/***********************
	 *          tech        *
	 **********************/
	public void setTechLv(int tech, int phase){
		this.techLv[phase] = tech;
	}
	public void setTechLv(int[] tech){
		this.techLv = tech;
	}
	public int getTechLv(int i){
		return this.techLv[i];
	}
	public int[] getTechLv(){
		return this.techLv;
	}
	public int getTechLvPhase(){
		return this.techLv[this.phase];
	}
	/***********************
	 *          音楽        *
	 **********************/
	public void setSound(boolean tf){
		this.sound = tf;
	}
	public void setMusic(boolean tf){
		this.music = tf;
	}
	public boolean isSound(){
		return this.sound;
	}
	public boolean isMusic(){
		return this.music;
	}
	public void setBattleMusic(String[] m){
		// Stores the caller's array itself, so later changes the caller makes to it show up here.
		battleMusic = m;
	}
	public void setBattleMusic(String m, int p){
		this.battleMusic[p] = m;
	}
	public String[] getBattleMusic(){
		return this.battleMusic;
	}
	public String getBattleMusic(int i){
		return this.battleMusic[i];
	}
	public float getVolumeMusic() {
		return this.volumeMusic;
	}
	public float getVolumeSound() {
		return this.volumeSound;
	}
	public void setVolumeMusic(float volumeMusic) {
		this.volumeMusic = volumeMusic;
	}
	public void setVolumeSound(float volumeSound) {
		this.volumeSound = volumeSound;
	}
	/***********************
	 *          画面　ドサマギ        *
	 **********************/
	public boolean isAnimeSkip() {
		return this.animeSkip;
	}
	public void setAnimeSkip(boolean animeSkip) {
		this.animeSkip = animeSkip;
	}
	public int getScreenMode() {
		return this.screenMode;
	}
	public int getPlayMode() {
		return this.playMode;
	}
	public void setPlayMode(int i) {
		this.playMode = i;
	}
	public void setScreenMode(int screenMode) {
		this.screenMode = screenMode;
	}
	/***********************
	 *          その他        *
	 **********************/
	public boolean isClearFlag() {
		return this.clearFlag;
	}
	public void setClearFlag(boolean clearFlag) {
		this.clearFlag = clearFlag;
	}
	public boolean isClear(TankWarsGame game){
		// Builds a new ClearRule from game on each call and reports true only when the level
		// equals its last level.
		ClearRule clearRule = new ClearRule(game);
		if(this.level == clearRule.getLastLevel()){
			return true;
		}else{
			return false;
		}
	}
	public void nextPhase(){
		// Steps phase at least once, wrapping 2 to 0 with turn + 1, and keeps stepping while PorC
		// of the new phase is -1. With PorC {0,1,-1}, phase 1 and turn 1, it ends at phase 0 and
		// turn 2. At least one PorC entry must differ from -1, or the loop does not end.
		do{
			this.phase++;
			if(this.phase >= 3){
				this.phase = 0;
				this.turn++;
			}
		}while(this.getPorCPhase() == -1);
	}
	public boolean[] getReserveBoolean() {
		return this.reserveBoolean;
	}
	public void setReserveBoolean(boolean[] reserveBoolean) {
		this.reserveBoolean = reserveBoolean;
	}
	public String[] getReserveString() {
		return this.reserveString;
	}
	public void setReserveString(String[] reserveString) {
		this.reserveString = reserveString;
	}
	public int[] getReserveInt() {
		return this.reserveInt;
	}
	public void setReserveInt(int[] reserveInt) {
		this.reserveInt = reserveInt;
	}
	public boolean getReserveBoolean(int i) {
		// The matching array must already be set, and i must be within its length.
		return this.reserveBoolean[i];
	}
	public String getReserveString(int i) {
		return this.reserveString[i];
	}
	public int getReserveInt(int i) {
		return this.reserveInt[i];
	}
	public void setReserveBoolean(boolean b, int i) {
		this.reserveBoolean[i] = b;
	}
	public void setReserveString(String s, int i) {
		this.reserveString[i] = s;
	}
	public void setReserveInt(int ii, int i) {
		this.reserveInt[i] = ii;
	}
	public Date getDateSave() {
		return this.dateSave;
	}
	public void setDateSave(Date dateSave) {
		this.dateSave = dateSave;
	}
	public int getFileNumber() {
		return this.fileNumber;
	}
	public void setFileNumber(int fileNumber) {
		this.fileNumber = fileNumber;
	}
	public boolean isFlagReward() {
		return this.flagReward;
	}
	public void setFlagReward(boolean flagReward) {
		this.flagReward = flagReward;
	}
	
	
}
