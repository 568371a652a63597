/*
 * Advances one frame of a shooting scene: player ships (Ball) with their shots, enemies with
 * theirs, pickups, two flyers and a dropped bomb. setEntities, plus flyerFromLeft, flyerFromRight,
 * bomb and settings, must be set before update. update checks hits, moves the current ship by
 * keyState, keeps units off fixed lines of barrier boxes and runs the flyers and bomb. runIfDue
 * calls updateObject only when an object's step in milliseconds has passed, while setState,
 * initUnit and initShot set frame, limit and step for each state. Units keep their state in kind
 * (0 moving, 1 firing, 2 hit, 3 dead) and shots in state (0 idle, 1 flying, 2 exploding, -1 bomb
 * ready).
 */
package norsarix;

import other.AngledMover;
import other.Ball;
import other.MovingObject;
import other.PositionedObject;
import gameobject.AnimatedObject;
import util.GameResources;

public final class GameScene {
  /**
   * Parallel to shipShots: ship i fires shipShots[i], and updateObject finds that shot through
   * unit.index, so each ship's index must match its array slot.
   */
  Ball[] ships;
  AngledMover[] shipShots;
  MovingObject[] enemies;
  /**
   * Indexed by enemy position in update and by unit.index in updateObject, so it needs at least as
   * many entries as enemies.
   */
  AngledMover[] enemyShots;
  PositionedObject[] pickups;
  public PositionedObject flyerFromRight;
  public PositionedObject flyerFromLeft;
  public AngledMover bomb;
  /**
   * Only the exact values 4, 8, 16, 32 and 64 act; any other value, including combinations, moves
   * nothing.
   */
  public int keyState;
  int index;
  /**
   * posX/posY keep a unit's position from before this frame's movement, as the spot checkHits
   * pushes it back to.
   */
  int posX;
  int posY;
  public GameResources settings;
  /**
   * Shared by all scenes: rises by 2 per frame while key 64 is held, up to 100, sets the launch
   * speed of the next ship shot and is reset on firing or when an enemy dies.
   */
  public static int charge;
  /**
   * Counts hits on units that are not Ball, across all scenes.
   */
  public static int hitCount;
  public int shotsFired;

  /**
   * Must be called before update, which reads all five arrays without null checks.
   */
  public final void setEntities(Ball[] ships, AngledMover[] shipShots, MovingObject[] enemies, AngledMover[] enemyShots, PositionedObject[] pickups) {
      this.ships = ships;
      this.shipShots = shipShots;
      this.enemies = enemies;
      this.enemyShots = enemyShots;
      this.pickups = pickups;
  }

  public final void update() {
      int shotIndex;

    for(this.index = 0; this.index < this.ships.length; ++this.index) {
      // Live ships map to 10; dead ships already in state 3 map to 1, which no case handles; other
      // dead ships map to 3 and are set dead once, their shot parked off-screen.
      switch(this.ships[this.index].life > 0 ? 10 : this.ships[this.index].kind == 3 ? 1 : 3) {
      case 3:
          this.setState(this.ships[this.index], 3);
          this.shipShots[this.index].setPosition(-1000, -1000);
          break;
      case 10:
          for(shotIndex = 0; shotIndex < this.enemyShots.length; ++shotIndex) {
              // The offset 10 shifts the ship's hit box right by 10 pixels for enemy shots.
              this.shotHitsUnit(this.enemyShots[shotIndex], this.ships[this.index], 10);
          }

        switch(this.shipShots[this.index].state) {
        // An idle shot (state 0) rides along with its ship so it launches from the ship's
        // position.
        case 0:
            this.shipShots[this.index].setPosition(this.ships[this.index].getX(), this.ships[this.index].getY());
        case 1:
        default:
        }
      }

      // Switch to the next ship once the current one is destroyed
      if (this.ships[GameControlView.currentIndex].life <= 0) {
          this.ships[GameControlView.currentIndex].ticks = 0;
          GameControlView.currentIndex = ++GameControlView.currentIndex >= 3 ? 0 : GameControlView.currentIndex;
          this.ships[GameControlView.currentIndex].ticks = 1;
      }

        this.runIfDue(this.ships[this.index]);
        this.runIfDue(this.shipShots[this.index]);
    }

    for(this.index = 0; this.index < this.enemies.length; ++this.index) {
        // Saved before the enemy moves so the barrier checks below can undo this frame's movement.
        this.posX = this.enemies[this.index].getX();
        this.posY = this.enemies[this.index].getY();
      switch(this.enemies[this.index].kind) {
      case 0:
        // An active enemy in state 0 moves every frame, not only when due, and starts firing once
        // velocityY reaches 0; the case then falls through to the common handling.
        if (this.enemies[this.index].ticks == 1) {
            this.enemies[this.index].move();
            if (this.enemies[this.index].velocityY == 0) {
                this.setState(this.enemies[this.index], 1);
            }
        }
      default:
          if (this.enemies[this.index].life > 0) {
              // Shots with velocityY below -400 are ignored.
              if (this.shipShots[GameControlView.currentIndex].velocityY + 0x190 > 0) {
                  this.shotHitsUnit(this.shipShots[GameControlView.currentIndex], this.enemies[this.index], 0);
              }

            // An idle enemy shot rides with its enemy, like the ships' shots.
            switch(this.enemyShots[this.index].state) {
            case 0:
                this.enemyShots[this.index].setPosition(this.enemies[this.index].getX(), this.enemies[this.index].getY());
            case 1:
            default:
            }
          } else if (this.enemies[this.index].kind != 3) {
              this.setState(this.enemies[this.index], 3);
              this.enemyShots[this.index].setPosition(-1000, -1000);
              charge = 0;
          }

          this.runIfDue(this.enemies[this.index]);
          this.runIfDue(this.enemyShots[this.index]);
          // Four barrier lines; the first is boxes s = 0..7 at (85 + 18s, 243 - 10s), from
          // (85,243) to (211,173).
          this.checkHits(this.enemies[this.index], 0, 8, 85, 243, 18, -10, this.posX, this.posY);
          this.checkHits(this.enemies[this.index], 0, 6, 60, 178, 18, -10, this.posX, this.posY);
          this.checkHits(this.enemies[this.index], 0, 4, 60, 178, 10, 19, this.posX, this.posY);
          this.checkHits(this.enemies[this.index], 0, 6, 140, 128, 18, 10, this.posX, this.posY);
      }
    }

    this.posX = this.ships[GameControlView.currentIndex].getX();
    this.posY = this.ships[GameControlView.currentIndex].getY();
    if (this.ships[GameControlView.currentIndex].life > 0) {
    // Moves the current ship 2 pixels per frame in the chosen direction.
    switch(this.keyState) {
    case 4:
        this.ships[GameControlView.currentIndex].setY(this.ships[GameControlView.currentIndex].getY() - 2);
        break;
    case 8:
        this.ships[GameControlView.currentIndex].setY(this.ships[GameControlView.currentIndex].getY() + 2);
        break;
    case 16:
        this.ships[GameControlView.currentIndex].setX(this.ships[GameControlView.currentIndex].getX() - 2);
        break;
    case 32:
        this.ships[GameControlView.currentIndex].setX(this.ships[GameControlView.currentIndex].getX() + 2);
        break;
    case 64:
        // Charge builds only while the ship's shot is idle.
        if (this.shipShots[GameControlView.currentIndex].state == 0 && charge < 100) {
            charge += 2;
        }
    }
    }

    this.checkHits(this.ships[GameControlView.currentIndex], 0, 8, 105, 241, 0, 18, this.posX, this.posY);
    this.checkHits(this.ships[GameControlView.currentIndex], 0, 12, 280, 370, 0, -18, this.posX, this.posY);
    this.checkHits(this.ships[GameControlView.currentIndex], 1, 12, 85, 241, 18, -10, this.posX, this.posY);
    this.checkHits(this.ships[GameControlView.currentIndex], 5, 9, 10, 255, 18, 10, this.posX, this.posY);
    this.checkHits(this.ships[GameControlView.currentIndex], 5, 11, 82, 340, 18, 0, this.posX, this.posY);

    for(this.index = 0; this.index < this.pickups.length; ++this.index) {
        // A flying ship shot whose 5 by 10 box touches a pickup not yet on its last frame explodes
        // and moves the pickup one frame on, so a pickup on its last frame can no longer be hit.
        if (this.shipShots[GameControlView.currentIndex].state == 1 && this.pickups[this.index].getFrame() < this.pickups[this.index].getLimit() - 1 && overlaps(this.shipShots[GameControlView.currentIndex].getX(), this.shipShots[GameControlView.currentIndex].getY(), 5, 10, this.pickups[this.index].getX(), this.pickups[this.index].getY(), this.pickups[this.index].getWidth(), this.pickups[this.index].getHeight())) {
            this.shipShots[GameControlView.currentIndex].state = 2;
            initShot(this.shipShots[GameControlView.currentIndex]);
            this.pickups[this.index].setFrame(this.pickups[this.index].getFrame() + 1);
        }
    }

    // The left flyer and its bomb run only when there are at least four enemies.
    if (this.enemies.length >= 4) {
    if (this.flyerFromLeft.getX() < -100) {
      // life counts frames spent off-screen; after more than 50 the flyer re-enters at (170, 75).
      if(this.flyerFromLeft.life++ > 50) {
          this.flyerFromLeft.setPosition(170, 75);
          this.flyerFromLeft.life = 0;
      }
    } else {
        // Moves by drift/10 per step, truncated by integer division.
        this.flyerFromLeft.setPosition((this.flyerFromLeft.getX() * 10 + this.flyerFromLeft.driftX) / 10, (this.flyerFromLeft.getY() * 10 + this.flyerFromLeft.driftY) / 10);
      // A ready bomb (-1) is dropped once the flyer is below y 120, 60 pixels right of and 13
      // below the flyer.
      if (this.bomb.state == -1 && this.flyerFromLeft.getY() > 120) {
          this.bomb.state = 1;
          this.bomb.setFrame(0);
          this.bomb.setPosition(this.flyerFromLeft.getX() + 60, this.flyerFromLeft.getY() + 13);
          this.bomb.applyVelocity(-12, 58);
      }
    }

    this.runIfDue(this.bomb);

    for(this.index = 0; this.index < this.ships.length; ++this.index) {
      // Ships already in state 2 are immune, and the break limits the bomb to one ship per frame.
      if (this.bomb.state == 1 && this.ships[this.index].kind != 2 && this.ships[this.index].life > 0 && overlaps(this.bomb.getX() - 15, this.bomb.getY() + 10, 10, 10, this.ships[this.index].getX() - this.ships[this.index].getWidth(), this.ships[this.index].getY(), this.ships[this.index].getWidth(), this.ships[this.index].getHeight())) {
          this.settings.playHitSound();
          this.setState(this.ships[this.index], 2);
          this.ships[this.index].life--;
          break;
      }
    }
    }

    // The right flyer runs only with at least five enemies; after more than 50 frames past x 600
    // it re-enters at a random x in -199..0 and y in -99..0, the mask keeping nextInt non-negative
    // before the remainder.
    if (this.enemies.length >= 5) {
    if (this.flyerFromRight.getX() > 600) {
        if(this.flyerFromRight.life++ > 50) {
            this.flyerFromRight.setX(-(GameResources.random.nextInt() & Integer.MAX_VALUE) % 200);
            this.flyerFromRight.setY(-(GameResources.random.nextInt() & Integer.MAX_VALUE) % 100);
            this.flyerFromRight.life = 0;
        }
    } else {
        this.flyerFromRight.setPosition((this.flyerFromRight.getX() * 10 + this.flyerFromRight.driftX) / 10, (this.flyerFromRight.getY() * 10 + this.flyerFromRight.driftY) / 10);
    }

        this.runIfDue(this.flyerFromRight);
    }
  }

    /**
     * A flying shot hitting a unit not already in state 2 makes the shot explode (6 frames via
     * initShot), puts the unit in state 2 and costs it one life. Unit boxes extend left of getX()
     * by their width, and offsetX shifts that box.
     */
    private void shotHitsUnit(AngledMover shot, MovingObject unit, int offsetX) {
        if (shot.state == 1 && unit.kind != 2 && overlaps(shot.getX(), shot.getY(), 10, 10, unit.getX() - unit.getWidth() + offsetX, unit.getY(), unit.getWidth(), unit.getHeight())) {
            this.settings.playHitSound();
            shot.state = 2;
            initShot(shot);
            this.setState(unit, 2);
            unit.life--;
            if (!(unit instanceof Ball)) {
                ++hitCount;
            }
        }

    }

    // Pushes the unit back to (backX, backY) if it touches any point of a line of small boxes
    private void checkHits(MovingObject unit, int from, int to, int startX, int startY, int stepX, int stepY, int backX, int backY) {
        // Box s lies at (startX + stepX*s, startY + stepY*s), 2 by 5 pixels, for s in [from, to).
        int step = from;

        while(step < to) {
            if (overlaps(unit.getX() - unit.getWidth(), unit.getY(), unit.getWidth(), unit.getHeight(), startX + stepX * step, startY + stepY * step, 2, 5)) {
                // Checking goes on after a push, but every push goes to the same saved position.
                unit.setPosition(backX, backY);
            }

            ++step;
        }

    }

    /**
     * stamp is reset to the current time after each update, so a late object does one update
     * instead of catching up on missed steps.
     */
    private void runIfDue(AnimatedObject object) {
        if (System.currentTimeMillis() - object.stamp >= object.getStep()) {
            this.updateObject(object);
            object.stamp = System.currentTimeMillis();
        }

    }

    private void updateObject(AnimatedObject object) {
        if (object instanceof MovingObject) {
            MovingObject unit;
            // State 0: the active unit advances; otherwise it shows frame 1, and an enemy counts
            // frame2 past randomSeed before becoming active with a random velocity and a 100 ms
            // step.
            switch ((unit = (MovingObject)object).kind) {
            case 0:
                if (unit.ticks == 1) {
                    unit.advance();
                } else {
                    unit.setFrame(1);
                    if (!(unit instanceof Ball) && unit.frame2++ > unit.randomSeed) {
                        unit.frame2 = 0;
                        unit.ticks = 1;
                        unit.randomizeVelocity();
                        unit.setStep(100);
                    }
                }
                break;
            case 1:
                // Frame 1 launches the shot. Ship shot speed is 6 + (charge / 10 - 1): charge 100
                // gives 15, charge 0 gives 5.
                unit.setFrame(unit.getFrame() + 1);
                if (unit.getFrame() == 1) {
                    unit.setStep(500);
                    if (unit instanceof Ball) {
                        this.shipShots[unit.index].state = 1;
                        this.shipShots[unit.index].applyVelocity(6 + (charge / 10 - 1), 40);
                        charge = 0;
                    } else {
                        this.enemyShots[unit.index].state = 1;
                        this.enemyShots[unit.index].setLimit(3);
                        this.enemyShots[unit.index].applyVelocity(-10, 58);
                    }
                } else if (unit.getFrame() >= unit.getLimit()) {
                    if (unit instanceof Ball) {
                        this.setState(unit, 0);
                    } else if (unit.getFrame() == unit.getLimit()) {
                        unit.ticks = 0;
                        this.setState(unit, 0);
                        unit.setFrame(1);
                    }
                }
                break;
            case 2:
                // setState set frame 0, so the first due update reaches frame 1 and ends the hit
                // state after its 600 ms step.
                unit.setFrame(unit.getFrame() + 1);
                switch (unit.getFrame()) {
                case 1:
                    this.setState(unit, 0);
                default:
                    return;
                }
            case 3:
                // Only the first due update of a dead unit acts, moving it to frame 1 with a 500
                // ms step.
                if (unit.getFrame() == 0) {
                    unit.setStep(500);
                    unit.setFrame(1);
                }
              default:
                 break;
            }
        } else if (object instanceof AngledMover) {
            AngledMover shot;
            switch ((shot = (AngledMover)object).state) {
            case 0:
                shot.advance();
                break;
            case 1:
                shot.accelerate();
                switch (shot.mode) {
                // A mode 1 shot explodes as soon as velocityY turns positive.
                case 1:
                    if (shot.velocityY > 0) {
                        shot.state = 2;
                        initShot(shot);
                    }
                    break;
                case -2:
                    // A bomb (mode -2) disappears after velocityY passes 4200 without exploding; state
                    // -1 makes it droppable again.
                    if (shot.velocityY > 4200) {
                        shot.state = -1;
                        return;
                    }
                    break;
                case -1:
                    // A mode -1 shot explodes once velocityY passes 1800.
                    if (shot.velocityY > 1800) {
                        shot.state = 2;
                        initShot(shot);
                    }
                }

                shot.advance();
                break;
            case 2:
                shot.setFrame(shot.getFrame() + 1);
                // After the last explosion frame the shot becomes idle and is parked far
                // off-screen until its owner's state 0 handling moves it back.
                if (shot.getFrame() >= shot.getLimit()) {
                    shot.state = 0;
                    initShot(shot);
                    shot.setX(-10000);
                    shot.setY(-10000);
                }
            default:
            }
        } else if (object instanceof PositionedObject) {
            // Other positioned objects just advance when due.
            object.advance();
        }

    }

  /**
   * Sets frame limit and step for the new state, then stores it in kind and restarts at frame 0.
   * Firing (1) is refused, with no change at all, while the unit's shot is still busy; enemies
   * keep their current step in state 0.
   */
  public final void setState(MovingObject unit, int state) {
    switch(state) {
    case 0:
        unit.setLimit(3);
        if (unit instanceof Ball) {
            unit.setStep(200);
        }
        break;
    case 1: {
    	  AngledMover shot;
          if (unit instanceof Ball) {
              shot = this.shipShots[unit.index];
          } else {
              shot = this.enemyShots[unit.index];
          }

        // Only start firing when the unit's shot is idle
        if (shot.state == 0) {
            unit.setLimit(2);
          break;
        }

        return;
      }
    case 2:
        unit.setLimit(1);
        unit.setStep(600);
        break;
    case 3:
        unit.setLimit(2);
        unit.setStep(600);
    }

    unit.kind = state;
    unit.setFrame(0);
  }

  /**
   * Sets step, start frame and limit for the unit's current kind without changing kind; unlike
   * setState, state 0 starts at frame 1.
   */
  public static void initUnit(MovingObject unit) {
    switch(unit.kind) {
    case 0:
        unit.setStep(200);
        unit.setFrame(1);
        unit.setLimit(3);
        return;
    case 1:
        unit.setStep(300);
        unit.setFrame(0);
        unit.setLimit(2);
        return;
    case 2:
        unit.setStep(500);
        unit.setFrame(0);
        unit.setLimit(2);
        return;
    case 3:
        unit.setStep(200);
        unit.setFrame(0);
        unit.setLimit(1);
        break;
    default:
        break;
    }
  }

  /**
   * Idle and flying shots get 2 frames, exploding ones 6, all with a 200 ms step; other states
   * such as -1 are left as they are.
   */
  public static void initShot(AngledMover shot) {
    switch(shot.state) {
    case 0:
    case 1:
        shot.setStep(200);
        shot.setFrame(0);
        shot.setLimit(2);
        break;
    case 2:
        shot.setStep(200);
        shot.setFrame(0);
        shot.setLimit(6);
    }

  }

  /**
   * Edges are inclusive, so boxes that only touch count: (0,0,10,10) and (10,0,5,5) overlap.
   */
  private static boolean overlaps(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
      return y2 + height2 >= y1 && y2 <= y1 + height1 && x2 + width2 >= x1 && x2 <= x1 + width1;
  }
}
