/*
 * Plans an AI team's turn on a tile board. State 0 sends each ready tank to a cell chosen by its
 * AI priorities, state 1 picks destinations for units waiting in docks, and state 2 buys units for
 * free dock slots. A cell is usable only where the reach grid holds 1, indexed [row][col], and all
 * distances are Manhattan sums. takeTurn caches the unit, dock and building lists and the grid
 * size in fields that the helpers read, so canAttack and planRecruits need an earlier takeTurn
 * call.
 */
package com.zenvarix.tankwars;

import java.util.ArrayList;

/**
 * Runs one AI team's turn as a state machine. Each takeTurn call does one step, and the state
 * persists between calls until startTurn. Results are shared through the destination, target and
 * targetIndex fields.
 */
public class AiPlanner {

    private ArrayList<TankActor> units;
    /**
     * 0 is attack, 1 docks, 2 recruit, 3 a pass-through step and 4 done; it starts at 0 and only
     * startTurn sets it back.
     */
    int state;
    /**
     * Reach-grid size, reset by takeTurn and by both destination finders; it bounds every board
     * scan, including map-weapon centre cells.
     */
    int rows, cols;
    private ArrayList<UnitActor> docks;
    private ArrayList<UnitActor2> towns;
    /**
     * destination is the cell to move to and target is the point aimed at; target can be left set
     * while destination ends null.
     */
    private Pos destination, target;
    /**
     * Index into units; map-weapon hits do not set it, so it can still hold an earlier pick.
     */
    private int targetIndex;
    TankWarsGame game;
    public AiPlanner(TankWarsGame game) {
        this.game= game;
    }

    /**
     * Selects the first unit of team current whose tank reports hasActionsLeft, and makes it the
     * battlefield's current unit. Returns false when none is left, which ends the attack phase.
     */
    private boolean selectReadyUnit(Battlefield m, int current) {
        boolean available= false;

        units= m.getUnits();
        int s= units.size();
        for (int i= 0; i< s; i++)
            if (current == units.get(i).getTeam()) {
                if (units.get(i).getUnit().hasActionsLeft()) {
                    m.setUnitIndex(i);
                    available= true; break;
                }
            }
        return available;
    }

    /**
     * Does one step per call and returns true only in state 4, and keeps returning true until
     * startTurn. mapCols and mapRows only shift the reported position of a skipped unit.
     */
    public boolean takeTurn(Battlefield m, MoveRange r, GameData2 rec, Callback stateTrackingRunnable, Callback actSelectedUnit, Callback deployFromDock, Callback onUnitSkipped, Callback endOfTurnRunnable, int mapCols, int mapRows)
    {
        units= m.getUnits();
        docks= m.getDocks();
        towns= m.getBuildings();
        rows= r.getReached().length;
        // The column count comes from row 1, so the reach grid needs at least two rows.
        cols= r.getReached()[1].length;

        switch(state) {
            case 0:
                // state: attack -> plan dock -> plan recruit
                if (selectReadyUnit(m, rec.getPhase())) {
                    TankActor selected = m.getSelectedUnit();
                    r.calcMoveRange(selected.getUnit(), units, docks);
                    // The chosen cell and target are left in fields, which are read back through
                    // getMoveTarget, getAreaTarget and getTargetUnit.
                    Pos foundPos= findDestination(m, r.getReached(), rec);
                    if (foundPos != null) {
                        actSelectedUnit.run();
                    } else {
                        // State stays 0, so the next call selects again. In the report below, a
                        // unit at x 3 on a 20-column map is reported at -7.
                        m.markSelectedUnavailable();
                        // The skipped unit is reported by its offset from the map's centre.
                        onUnitSkipped.runAt(selected.getUnit().getX()-mapCols/2, selected.getUnit().getY()-mapRows/2);
                        stateTrackingRunnable.run();
                    }
                } else {
                    state= 1;
                    stateTrackingRunnable.run();
                }
                break;
            case 1: // plan dock usage
                // A dock with no usable destination is deactivated. selectReadyDock skips inactive
                // docks, so the next call cannot pick the same dock again.
                if (selectReadyDock(m, rec.getPhase())) {
                    UnitActor dock= m.getSelectedDock();
                    r.computeReachFrom(dock.getUnit(), units, docks);

                    Pos foundPos= findDockDestination(m, r.getReached(), rec);
                    if (foundPos != null) {
                        deployFromDock.run();
                    } else {
                        dock.getUnit().deactivate();
                        stateTrackingRunnable.run();
                    }
                } else {
                    state= 2;
                    stateTrackingRunnable.run();
                }
                break;
            case 2: // plan recruit
                planRecruits(m, rec, onUnitSkipped, mapCols, mapRows);
                state= 3;
                stateTrackingRunnable.run();
                break;
            // State 3 does no work, so the call after recruiting returns false and only the call
            // after that returns true.
            case 3:
                state= 4;
                stateTrackingRunnable.run();
                break;
            case 4:
                return true;
        }
        return false;
    }

    public void startTurn()
    {
        state= 0;
    }

    public int getTargetUnit() {
        return targetIndex;
    }

    /**
     * Tries four ways in order, each only while destination is still null: attack from where the
     * unit stands with any weapon, then the best-priority reachable cell from scoreTarget, then
     * the first reachable cell in row order from which any weapon hits, and last a move toward a
     * far goal. A null result makes takeTurn skip the unit.
     */
    private Pos findDestination(Battlefield m, int[][] reached, GameData2 rec)
    {
        destination= null;
        BattleUnit unit0= m.getSelectedUnit().getUnit();
        rows= reached.length;
        cols= reached[1].length;

        destination= findAttackTarget(unit0, unit0.getX(), unit0.getY(), true); // 1st priority attack from current position
        if (destination == null) {
            // val carries the best priority found so far across cells, and scoreTarget compares
            // with <=, so an equal priority on a later cell wins. Example with dock 2 and town 3:
            // a town after a dock replaces it, but a dock after a town does not.
            int val= 0;
            for (int row= 0; row < rows; row++)
                for (int col= 0; col < cols; col++)
                    if (reached[row][col] == 1)
                        val= scoreTarget(unit0, col, row, val);
        }

        if (destination == null) {
            search:
            for (int row= 0; row < rows; row++)
                for (int col= 0; col < cols; col++)
                    if (reached[row][col] == 1) {
                        Pos p=  findAttackTarget(unit0, col, row, true);
                        if (p != null) {
                            destination= p; break search;
                        }
                    }
        }

        if (destination == null) {
            findNearestTarget(unit0, rows + cols, rec.getPhase(), reached);
        }

        return destination;
    }

    public Pos getAreaTarget() {
        return target;
    }

    /**
     * A check runs only while value does not exceed its priority, and a hit raises value to that
     * priority and sets destination. Since value starts at 0, a negative priority turns its check
     * off. Towns of any other team, including team -1, count.
     */
    private int scoreTarget(BattleUnit unit0, int col, int row, int value)
    {
        AI baseAi= unit0.getAi();

        if (value <= baseAi.getPriDock()) {
            int s= docks.size();
            for (int i= 0; i< s; i++)
                if (docks.get(i).getTeam() != unit0.getTeam())
                    if (col == docks.get(i).getPosition().getX() && row == docks.get(i).getPosition().getY()) {
                        value= baseAi.getPriDock();
                        destination= new Pos(col, row);
                        break;
                    }
        }

        if (value <= baseAi.getPriTown()) {
            int s= towns.size();
            for (int i= 0; i< s; i++)
                if (unit0.getTeam() != towns.get(i).getTeam())
                    if (col == towns.get(i).getPosition().getX() && row == towns.get(i).getPosition().getY()) {
                        value= baseAi.getPriTown();
                        destination= new Pos(col, row);
                        break;
                    }
        }

        if (value <= baseAi.getPriMeka()) {
            // move false allows only weapons flagged isMove; the returned cell is this one, and
            // target is set too.
            Pos p= findAttackTarget(unit0, col, row, false);
            if (p != null) {
                value= baseAi.getPriMeka();
                destination= p;
            }
        }

        return value;
    }

    /**
     * Returns (col,row) when some usable weapon can hit from there; a weapon is usable if it is
     * flagged isMove, or always when move is true. The hit point goes to target and the weapon
     * index to unit0. Map weapons keep the centre covering the most units, the first found on
     * ties. Other weapons keep the first unit in list order whose HP is at or below the lowest
     * kept so far. The two kinds score separately, so a later weapon of either kind can replace
     * the other's pick.
     */
    private Pos findAttackTarget(BattleUnit unit0, int col, int row, boolean move)
    {
        Pos position= null;
        int minimumHp= 999;

        ArrayList<Weapon> weapons= unit0.getMech().getWeapons();
        int s= weapons.size();

        int value= 0;
        for (int w= 0; w < s; w++) {
            Weapon currentWeapon= weapons.get(w);
            if (currentWeapon.isMove() || move) {
                AtkRange ar= unit0.getMech().getWeapons().get(w).getRange();
                if (currentWeapon.isMap())
                {
                    int mapWidth= currentWeapon.getMapWidth();
                    int mapLong= currentWeapon.getMapLong();

                    for (int row2 = 0; row2 < rows; row2++)
                        for (int col2 = 0; col2 < cols; col2++) {
                            // Candidate centres are every grid cell within the weapon's range
                            // band, occupied or not.
                            float d = Math.abs(col - col2) + Math.abs(row - row2);
                            if (d <= ar.getRange() && d >= ar.getMiniRange()) // checking first enemy
                            {
                                int ref = 0, x = 0, y = 0, mx = 0, my = 0;
                                for (int i = 0; i < mapLong; i++)
                                    for (int j = 0; j < mapWidth; j++) {
                                        // The footprint is centred on the candidate: at col 5,
                                        // width 3 spans cols 4 to 6 and width 2 spans cols 4 and
                                        // 5.
                                        mx= col2 - mapWidth / 2 + j;
                                        my= row2 - mapLong / 2 + i;
                                        int size= units.size();
                                        for (int k= 0; k< size; k++) {
                                            x = units.get(k).getCol();
                                            y = units.get(k).getRow();
                                            // Each footprint cell counts once however many units
                                            // share it, and discriminate weapons ignore the
                                            // attacker's team.
                                            if (mx == x && my == y
                                                    && !(currentWeapon.isDiscriminate() && unit0.getTeam() == units.get(k).getTeam())) {
                                                ref++;
                                                break;
                                            }
                                        }
                                    }
                                if (value < ref) {
                                    value = ref; // most enemies in range
                                    position = new Pos(col, row);
                                    target= new Pos(col2, row2);
                                    unit0.setWeaponIndex(w);
                                }
                            }
                        }
                }
                else {
                    int z= units.size();
                    for (int i= 0; i< z; i++) {
                        // Ordinary weapons skip own units; repair weapons take only damaged allies
                        // other than the attacker.
                        if (!currentWeapon.isRepair() && units.get(i).getTeam() == unit0.getTeam()) continue;
                        if (currentWeapon.isRepair() && (units.get(i).getTeam() != unit0.getTeam() || units.get(i).getUnit() == unit0 ||
                                units.get(i).getUnit().getMaxHp() == units.get(i).getUnit().getHp())) continue;

                        float sensor= Math.abs(col - units.get(i).getCol()) + Math.abs(row - units.get(i).getRow());
                        if (sensor <= ar.getRange() && sensor >= ar.getMiniRange() && units.get(i).getUnit().getHp() <= minimumHp) { // checking first enemy
                            position= new Pos(col, row);
                            target= new Pos(units.get(i).getPosition().getX(), units.get(i).getPosition().getY());
                            targetIndex= i;
                            minimumHp= units.get(i).getUnit().getHp();
                            unit0.setWeaponIndex(w);
                            break;
                        }
                    }
                }
            }
        }
        return position;
    }

    /**
     * Picks a far goal in three passes (enemy units, then towns, then docks) and finally the
     * reachable cell nearest that goal, the first in row order on ties. A pass runs only while
     * value does not exceed its priority, and if it finds a candidate it replaces the goal
     * whatever the earlier distance.
     */
    private void findNearestTarget(BattleUnit unit0, int biggest, int rank, int[][] reached)
    {
        float unitX= unit0.getX(), unitY= unit0.getY();
        AI baseAi= unit0.getAi();
        int value= 0;

        target = null;
        if (baseAi.getPriMeka() >= 0)
        {
            float d_min2= biggest;
            int i;
            int s= units.size();
            for (i= 0; i< s; i++)
                if (units.get(i).getTeam() != unit0.getTeam()) {
                    Pos p = new Pos(units.get(i).getCol(), units.get(i).getRow());
                    if (d_min2 > Math.abs(unitX - p.getX()) + Math.abs(unitY - p.getY())) {
                        d_min2= Math.abs(unitX - p.getX()) + Math.abs(unitY - p.getY());
                        target= new Pos(p.getX(), p.getY());
                        value= baseAi.getPriMeka();
                    }
                }
        }

        if (value <= baseAi.getPriTown()) {
            int i, j, z, z2;
            float d_min2= biggest;
            z= towns.size();
            for (i= 0; i< z; i++) {
                if (unit0.getTeam() == towns.get(i).getTeam()) // skip own towns
                    continue;
                Pos p= new Pos(towns.get(i).getCol(), towns.get(i).getRow());
                float d_min= biggest;
                z2= units.size();
                for (j= 0; j< z2; j++) {
                    if (units.get(j).getTeam() != rank)
                        continue;
                    Pos p2= new Pos(units.get(j).getCol(), units.get(j).getRow());
                    if (d_min > Math.abs(p2.getX() - p.getX()) + Math.abs(p2.getY() - p.getY()))
                        d_min= Math.abs(p2.getX() - p.getX()) + Math.abs(p2.getY() - p.getY());
                }
                // The lowest score wins: this unit's distance to the town minus the town's
                // distance to the nearest unit of team rank, so distances 6 and 2 score 4.
                if (d_min2 > Math.abs(unitX - p.getX()) + Math.abs(unitY - p.getY()) - d_min) {
                    d_min2= Math.abs(unitX - p.getX()) + Math.abs(unitY - p.getY()) - d_min;
                    target= new Pos(p);
                    value= baseAi.getPriTown();
                }
            }
        }

        if (value <= baseAi.getPriDock()) {
            float d_min2= biggest;
            int s= docks.size();
            for (int i= 0; i< s; i++)
                if (docks.get(i).getTeam() != unit0.getTeam()) {
                    Pos p = new Pos(docks.get(i).getTileX(), docks.get(i).getTileY());
                    if (d_min2 > Math.abs(unitX - p.getX()) + Math.abs(unitY - p.getY())) {
                        d_min2= Math.abs(unitX - p.getX()) + Math.abs(unitY - p.getY());
                        target= new Pos(p);
                        value= baseAi.getPriDock();
                    }
                }
        }

        if (target == null) return;

        float d_min2, targetX, targetY;
        targetX= target.getX();
        targetY= target.getY();

        d_min2= biggest;
        for (int i= 0; i< rows; i++)
            for (int j= 0; j< cols; j++)
                if (reached[i][j] == 1)
                    if (d_min2 > Math.abs(targetX - j) + Math.abs(targetY - i)) {
                        d_min2= Math.abs(target.getX() - j) + Math.abs(target.getY() - i);
                        destination= new Pos(j, i);
                    }
    }

    /**
     * Returns 1 when unit0 can hit something from where it stands, else 0, and 0 whenever priMeka
     * is negative. focus true allows every weapon, while false allows only isMove ones. A hit also
     * updates target and the unit's weapon index.
     */
    public int canAttack(BattleUnit unit0, boolean focus)
    {
        AI baseAi= unit0.getAi();
        if (baseAi.getPriMeka() < 0) return 0;
        return (findAttackTarget(unit0, unit0.getX(), unit0.getY(), focus) != null) ? 1 : 0;
    }

    /**
     * Ranks own docks by threat, then fills the free slots of docks ranked 1 to 5; returns true
     * when any dock was ranked by threat.
     */
    public boolean planRecruits(Battlefield m, GameData2 rec, Callback onUnitSkipped, int mapCols, int mapRows)
    {
        int s= docks.size();
        int[] order= new int[s];
        int i, j;

        int rank= rec.getPhase();

        j= 0;
        boolean docking= false;

        // Each pass gives rank t to the unranked own dock with the lowest cost, which is an
        // enemy's distance to the dock minus the dock's distance to the nearest own unit. An enemy
        // 3 away with the nearest own unit 5 away costs -2 and outranks a dock costing 1.
        int t= 0;
        while (t < s) {
            t++;
            j= -1;
            float worthCost= 0;

            float d_min2 = rows + cols;
            for (i = 0; i < s; i++) {
                if (order[i] != 0 || rank != docks.get(i).getTeam()) continue;
                // Because worthCost starts from the pass's best cost, a dock takes the pick only
                // with a strictly lower cost.
                worthCost= d_min2;

                float d_min = rows + cols;
                int z = units.size();
                for (int k = 0; k < z; k++) {
                    if (rank != units.get(k).getTeam()) continue;
                    Pos p = units.get(k).getPosition();
                    Pos p2 = docks.get(i).getPosition();
                    if (d_min > Math.abs(p2.getX() - p.getX()) + Math.abs(p2.getY() - p.getY()))
                        d_min = Math.abs(p2.getX() - p.getX()) + Math.abs(p2.getY() - p.getY());
                }

                for (int k = 0; k < z; k++) {
                    if (units.get(k).getTeam() == docks.get(i).getTeam()) continue;
                    Pos p = units.get(k).getPosition();
                    Pos p2 = docks.get(i).getPosition();
                    float foundCost = Math.abs(p2.getX() - p.getX()) + Math.abs(p2.getY() - p.getY()) - d_min;
                    if (worthCost > foundCost) {
                        worthCost = foundCost;
                        d_min2 = foundCost;
                        j = i;
                        docking = true;
                    }
                }
            }
            // A pass that finds no unranked own dock under threat ranks nothing.
            if (j >= 0) order[j] = t;
        }

        // Fallback ranks use list index plus one, so only own docks at indices 0 to 4 buy.
        if (docking == false) {
            for (i= 0; i< s; i++) {
                if (rank != docks.get(i).getTeam())
                    continue;
                order[i]= i+1;
            }
        }

        int slotCount, k;
        // Ranks are unique, so at most five docks buy per call, lower rank numbers first.
        for (i= 1; i <= 5; i++) {
            for (j = 0; j < s; j++) {
                if (order[j] != i || rank != docks.get(j).getTeam()) continue;

                slotCount = docks.get(j).getUnit().getSlotCount();
                for (k = 0; k < slotCount; k++) {
                    if (!docks.get(j).getUnit().isOccupied(k)) {
                        // pickPurchase rereads getGoldPhase, so each slot sees the gold left after
                        // earlier hikuGoldPhase calls; a null pick leaves the slot empty.
                        Mech mekaPurchased = pickPurchase(docks.get(j).getUnit(), rec);
                        if (mekaPurchased != null) {
                            docks.get(j).getUnit().produceMeka(mekaPurchased, k, rec.getTeamAIPhase());
                            rec.hikuGoldPhase(mekaPurchased.getPrice());
                        }
                    }
                }
            }
        }
        return docking;
    }

    /**
     * Collects affordable entries from grid rows 0 to getTechLvPhase() into a one-build-turn list
     * and a multi-build-turn list, then picks uniformly at random from one of them; returns null
     * when neither branch applies.
     */
    private Mech pickPurchase(Dock dock, GameData2 rec)
    {
        RecruitPlanner rp= new RecruitPlanner();
        UnitCatalog uc= new UnitCatalog(game);
        int recreatable, recreatable2;

        Mech mp= null;
        int pTeam= rec.getPTeam(rec.getPhase());
        int[][] recruitGrid= rp.getRecruits(pTeam);
        // Sized to the whole grid, so the lists cannot overflow as long as the scanned rows exist
        // in it.
        int[][] recruits0= new int[2][recruitGrid.length*recruitGrid[0].length];
        int l1 = 0, l2 = 0;
        for (int i = 0; i < rec.getTechLvPhase() + 1; i++)
            for (int j = 0; j < UnitGrid.columns; j++) {
                int unitIndex= rp.getRecruits(pTeam)[i][j]; // unitIndex
                Mech m5 = uc.getMech(unitIndex);
                if (m5 != null) {
                    if (m5.getBuildTurns() == 1 && m5.getPrice() <= rec.getGoldPhase())
                        recruits0[0][l1++]= unitIndex;
                    if (m5.getBuildTurns() >= 2 && m5.getPrice() <= rec.getGoldPhase())
                        recruits0[1][l2++]= unitIndex;
                }
            }
        int slotCount = dock.getSlotCount();
        int k, mech;
        recreatable= recreatable2= 0;
        // Slots at 0 or fewer recovery turns count in neither total.
        for (k= 0; k< slotCount; k++) {
            if (dock.getSlot(k).getRecoverTurn() == 1) recreatable++;
            if (dock.getSlot(k).getRecoverTurn() >= 2) recreatable2++;
        }

        // When more slots have recoverTurn 1 than recoverTurn 2 or higher, a unit of 2+ build
        // turns is bought if any is affordable. Otherwise a unit of 1 build turn is bought.
        if (recreatable > recreatable2 && l2 > 0) {
            // Math.random is below 1, so with l2 at 3 the index is 0, 1 or 2.
            mech= (int)(Math.random()*l2);
            mp= uc.getMech(recruits0[1][mech]);
        }
        else if (l1 > 0) {
            mech= (int)(Math.random()*l1);
            mp= uc.getMech(recruits0[0][mech]);
        }
        return mp;
    }

    public Pos getMoveTarget() {
            return destination;
    }

    /**
     * Returns false at once when canDeploy refuses the team. Otherwise it selects the first active
     * own dock in list order that has a ready slot, storing the dock index on the battlefield and
     * the slot on the dock.
     */
    public boolean selectReadyDock(Battlefield m, int phase)
    {
        if (!m.canDeploy(phase)) return false;

        int s= docks.size();
        for (int i= 0; i< s; i++)
            if (phase == docks.get(i).getTeam() && docks.get(i).getUnit().isActive()) {
                int slotCount= docks.get(i).getUnit().getSlotCount();
                for (int j= 0; j< slotCount; j++) {
                    // first occupied slot that has fully recovered
                    if (docks.get(i).getUnit().isOccupied(j) && docks.get(i).getUnit().getSlot(j).getRecoverTurn() <= 0) {
                        m.setDockIndex(i);
                        docks.get(i).getUnit().setSelected(j);
                        return true;
                    }
                }
            }
        return false;
    }

    /**
     * Plans for the unit in the dock's selected slot, using that unit's AI and starting from the
     * dock's tile; a null result makes takeTurn deactivate the dock.
     */
    private Pos findDockDestination(Battlefield m, int[][] reached, GameData2 rec)
    {
        UnitInDock inherit;

        destination= null;
        Dock dock = m.getSelectedDock().getUnit();
        inherit = dock.peekSelected();

        rows= reached.length;
        cols= reached[1].length;

        Pos p= new Pos(m.getSelectedDock().getTileX(), m.getSelectedDock().getTileY());
        findDockTarget(inherit, p, rows+cols, rec.getPhase(), reached);
        return destination;
    }

    /**
     * Uses the same passes as findNearestTarget, except that enemies are units not of team rank,
     * the nearest enemy also sets targetIndex, and a town's d_min measures the nearest unit of any
     * team.
     */
    private void findDockTarget(UnitInDock inherit, Pos p, int biggest, int rank, int[][] reached)
    {
        float unitX= p.getX(), unitY= p.getY();
        AI baseAi= inherit.getAimv();
        int value= 0;

        target = null;
        if (baseAi.getPriMeka() >= 0) {
            float d_min2 = biggest;

            int s = units.size();
            for (int i = 0; i < s; i++)
                if (units.get(i).getTeam() != rank) {
                    Pos p2 = units.get(i).getPosition();
                    if (d_min2 > Math.abs(unitX - p2.getX()) + Math.abs(unitY - p2.getY())) {
                        d_min2 = Math.abs(unitX - p2.getX()) + Math.abs(unitY - p2.getY());
                        targetIndex= i;
                        target = new Pos(p2);
                        value = baseAi.getPriMeka();
                    }
                }
        }

        if (value <= baseAi.getPriTown()) {
            float d_min2= biggest;
            int s = towns.size();
            for (int i= 0; i< s; i++) {
                if (rank == towns.get(i).getTeam()) continue;  // skip own towns
                Pos p2= towns.get(i).getPosition();

                float d_min= biggest;
                int s2 = units.size();
                for (int j= 0; j < s2; j++) {
                    Pos p3= units.get(j).getPosition();
                    if (d_min > Math.abs(p3.getX() - p2.getX()) + Math.abs(p3.getY() - p2.getY()))
                        d_min= Math.abs(p3.getX() - p2.getX()) + Math.abs(p3.getY() - p2.getY());
                }
                if (d_min2 > Math.abs(unitX- p2.getX()) + Math.abs(unitY - p2.getY()) - d_min) {
                    d_min2= Math.abs(unitX - p2.getX()) + Math.abs(unitY - p2.getY()) - d_min;
                    target= new Pos(p2);
                    value= baseAi.getPriTown();
                }
            }
        }

        if (value <= baseAi.getPriDock()) {
            float d_min2 = biggest;
            for (int i= 0; i< docks.size(); i++)
                if (docks.get(i).getTeam() != rank) {
                    Pos p3 = docks.get(i).getPosition();
                    if (d_min2 > Math.abs(unitX - p3.getX()) + Math.abs(unitY - p3.getY())) {
                        d_min2 = Math.abs(unitX - p3.getX()) + Math.abs(unitY - p3.getY());
                        target= new Pos(p3.getX(), p3.getY());
                        value= baseAi.getPriDock();
                    }
                }
        }

        if (target == null) return;

        float d_min2, targetX, targetY;
        targetX= target.getX();
        targetY= target.getY();

        d_min2= biggest;
        for (int i= 0; i< rows; i++)
            for (int j= 0; j< cols; j++)
                if (reached[i][j] == 1)
                    if (d_min2 > Math.abs(targetX - j) + Math.abs(targetY - i)) {
                        d_min2= Math.abs(targetX - j) + Math.abs(targetY - i);
                        destination= new Pos(j, i);
                    }
    }
}
