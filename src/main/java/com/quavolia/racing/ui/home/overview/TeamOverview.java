/*
 * Builds a team detail panel on an AndEngine scene in one of three modes picked by the type
 * constant: browsing teams from the menu (MENU), viewing the player's team in a running game
 * (GAME), or building a custom team (CREATE). The constructor creates the labels, driver panels,
 * arrows and buttons, registers their touch areas on the given scene, and ends by selecting a
 * first team. setTeam is the refresh path that arrow presses, dialog results and resets lead back
 * into. Dialogs are built on the Android UI thread, and their results are posted back with
 * runOnUpdateThread before they touch a Team or a label. The current team, the sorted team array
 * and the validation markers are shared state read by both the touch handlers and setTeam.
 */
package com.quavolia.racing.ui.home.overview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.quavolia.common.FlashingSprite;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CustomName;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.MaterialTeamLabel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.UpgradeEmpty;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CustomNameUtils;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Every child is placed at a fixed pixel offset from the name label at (35, 65). mType is fixed at
 * construction and decides which children exist, which are visible and what each touch does.
 */
public class TeamOverview extends Entity {

    /**
     * Values for mType. GAME panels get flashing backs and change speed or cornering by taps; MENU
     * and CREATE panels get Back, Start and clear-names buttons instead.
     */
    public static final int MENU = 0;
    public static final int GAME = 1;
    public static final int CREATE = 2;

    /**
     * Filled only in CREATE mode, with markers for speed, cornering and name. In other modes it
     * stays empty, so the loop in isValid does nothing.
     */
    ArrayList<Validation> mValidations = new ArrayList<Validation>();

    MaterialTeamLabel mName;
    MaterialLabel mPosition;
    MaterialLabel mPoints;
    MaterialLabel mColour;
    MaterialLabel mSpeed;
    /**
     * Created only for GAME panels, as is mCorneringBack. setMode dereferences both, so it must
     * only be called on a GAME panel.
     */
    private FlashingSprite mSpeedBack;
    MaterialLabel mCornering;
    private MaterialLabel mDev;
    private FlashingSprite mCorneringBack;
    Rectangle mBack;
    private DriverOverview mDriver1;
    /**
     * setTeams sorts the caller's own array in place and keeps that reference. The arrows, the
     * name duplicate checks and both driver panels all read it.
     */
    private Team[] mTeams;
    private DriverOverview mDriver2;
    private GameActivity mGA;
    private MaterialButton mLeftArrow;
    private MaterialButton mRightArrow;
    /**
     * mButton, mStartButton and mClearNamesButton are built only for MENU and CREATE and stay null
     * in GAME, which is why setTeam null-checks the clear button.
     */
    private MaterialButton mButton;
    private MaterialButton mStartButton;
    private int mType;
    /**
     * The MENU and CREATE handlers cast this to MenuScene and the GAME handlers cast it to
     * HomeScene, so the scene passed in must match the panel type.
     */
    private Scene mS;
    private FlashingSprite mNameFlashingSprite;
    /**
     * The team on screen. It is changed only through setCurrentTeam, which setTeam calls before
     * reading anything from the team.
     */
    private Team mCurrentTeam;

    private Line mUnderline;
    private SeasonSet mSS;

    private MaterialButton mClearNamesButton;
    /**
     * Upgrade prompt. setTeam shows it for non-pro MENU panels on any season other than the
     * default one.
     */
    private UpgradeEmpty mUE;

    /**
     * Order matters here: setTeams must run before the driver panels are built, since they receive
     * the same array. The driver panels, underline and upgrade panel must exist before the first
     * setTeam or resetSelection, because setTeam writes to all of them.
     */
    public TeamOverview(final int pType, final GameActivity pGA, final SeasonSet pSS, final Scene pS, final Team[] pT) {
        // Sorting happens before the adapter is built, so the row index the colour dialog reports
        // is also a valid index into mColours for the same entry.
        Arrays.sort(mColours);

        // ArrayAdapter renders each entry with toString, which returns only the display name.
        final ArrayAdapter<SelectColour> coloursAdapter =  new ArrayAdapter<SelectColour>(pGA, R.layout.list_layout, mColours);

        final VertexBufferObjectManager lV = pGA.getVertexBufferObjectManager();
        mType = pType;
        mGA = pGA;
        mS = pS;
        mSS = pSS;
        // Full-width backdrop that starts 300 px above the panel. setTeam tints it with the team
        // colour at 25% alpha.
        mBack = new Rectangle(0, -300, GameActivity.CAMERA_WIDTH, 1180, lV);
        attachChild(mBack);

        mName = new MaterialTeamLabel("                   ", lV){
            @Override
            public void onTouch() {
                // In CREATE the dialog starts empty and sets the name directly. In MENU it
                // pre-fills the current name and stores the result as a custom name that is saved.
                if(mType == CREATE) {
                    mGA.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final EditText input = new EditText(mGA);

                            // Caps typed input at 11 characters, matching the dialog message.
                            InputFilter lengthFilter = new InputFilter.LengthFilter(11);
                            input.setFilters(new InputFilter[] {lengthFilter});

                            new AlertDialog.Builder(mGA)
                                    .setTitle("Choose Team Name")
                                    .setMessage("Max length 11 characters")
                                    .setView(input)
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            mGA.runOnUpdateThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    boolean errored = false;

                                                    // The entry is trimmed before the check, and the
                                                    // comparison upper-cases both sides, so "  ferrari "
                                                    // clashes with a team named "Ferrari".
                                                    String lInput = input.getText().toString().trim();
                                                    for(Team lT : mTeams) {
                                                        if(lT.getName().toUpperCase().equals(lInput.toUpperCase())) {
                                                            errored = true;
                                                        }
                                                    }

                                                    // The popup belongs to the Android UI, so it is
                                                    // posted back to the UI thread from the update
                                                    // thread.
                                                    if(errored) {
                                                        mGA.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((MenuScene)pS).showPopup("Team Name Error", "Team name already exists, choose another");
                                                            }
                                                        });
                                                    } else {
                                                        getCurrentTeam().setName(lInput);
                                                        // Re-running setTeam on the same team redraws the
                                                        // name label and re-checks validation.
                                                        setTeam(getCurrentTeam());
                                                    }

                                                }
                                            });
                                        }
                                    }).show();
                        }
                    });
                } else if(mType == MENU) {
                    // Non-pro users get the upgrade dialog instead of the editor.
                    if(!mGA.isPro()) {
                        mGA.showEditTeamsUpgradeProDialog();
                    } else {
                        mGA.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final EditText input = new EditText(mGA);
                                input.setText(getCurrentTeam().getName());

                                InputFilter lengthFilter = new InputFilter.LengthFilter(11);
                                input.setFilters(new InputFilter[] {lengthFilter});

                                new AlertDialog.Builder(mGA)
                                        .setTitle("Edit Team Name")
                                        .setMessage("Max length 11 characters")
                                        .setView(input)
                                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                mGA.runOnUpdateThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        boolean errored = false;

                                                        String lInput = input.getText().toString().trim();
                                                        // The edited team is itself in mTeams, so submitting
                                                        // its current name unchanged also raises the
                                                        // duplicate popup.
                                                        for(Team lT : mTeams) {
                                                            if(lT.getName().toUpperCase().equals(lInput.toUpperCase())) {
                                                                errored = true;
                                                            }
                                                        }

                                                        if(errored) {
                                                            mGA.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ((MenuScene) pS).showPopup("Team Name Error", "Team name already exists, choose another");
                                                                }
                                                            });
                                                        } else {
                                                            // An entry that is empty after trimming gets the
                                                            // minimum-length popup and is never stored.
                                                            if (lInput != null & lInput.length() >= 1) {
                                                                // The record carries the season year, the team's
                                                                // original and new names, and both drivers' original
                                                                // and current full and short names.
                                                                // TeamUtils.setTeamCustomName can then reapply it
                                                                // the next time setTeam runs in MENU mode.
                                                                CustomNameUtils.add(new CustomName(getSeasonSet().getYear(), getCurrentTeam().getOriginalName(), lInput, getCurrentTeam().getDriver(0).getOriginalName(), getCurrentTeam().getDriver(1).getOriginalName(), getCurrentTeam().getDriver(0).getOriginalShortName(), getCurrentTeam().getDriver(1).getOriginalShortName(), getCurrentTeam().getDriver(0).getName(), getCurrentTeam().getDriver(1).getName(), getCurrentTeam().getDriver(0).getShortName(), getCurrentTeam().getDriver(1).getShortName()), mGA.getCustomNames().mCustomNames);
                                                                // The record is saved before the refresh, so the
                                                                // setTeam call below already sees the new name in
                                                                // mGA's custom-name list.
                                                                mGA.saveCustomNames();
                                                                //Refresh screen
                                                                setTeam(getCurrentTeam());

                                                                ((MenuScene) pS).startNamesSaved();

                                                            } else {
                                                                ((MenuScene) pS).showPopup("Minimum 1 Character", "Length of Team names must be a minimum of 1");
                                                            }
                                                        }

                                                    }
                                                });
                                            }
                                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
                            }
                        });
                    }
                }
            }
        };
        mName.setPosition(35, 65);
        // Only the MENU and CREATE name labels react visibly to editing. GAME taps still reach
        // onTouch but match neither branch.
        mName.setEditable(mType == MENU || mType == CREATE);
        // The touch area is the label's inner rectangle from getRec rather than the label entity.
        pS.registerTouchArea(mName.getRec());
        attachChild(mName);


        //Numbers going down
        mPosition = new MaterialLabel((mType == GAME) ? "Pos." : "Target", "          ", lV);
        mPosition.setPosition(mName.getX(), mName.getY() + 173);
        attachChild(mPosition);

        mPoints = new MaterialLabel("Points", "          ", lV);
        // The Points and Colour labels are placed at the same spot to the right of mPosition.
        // Points is shown only in GAME and Colour only in CREATE, so only one of them appears.
        mPoints.setPosition(mPosition.getX() + mPosition.getWidth() + 25, mPosition.getY());
        attachChild(mPoints);
        mPoints.setVisible(mType == GAME);

        mColour = new MaterialLabel(MaterialLabel.SINGLE_WIDTH, "Colour", lV) {
            @Override
            public void onTouch() {
                if(mType == CREATE) {
                    mGA.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(mGA)
                                    .setTitle("Choose Team Colour")
                                    .setSingleChoiceItems(coloursAdapter, -1, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, final int whichButton) {
                                            mGA.runOnUpdateThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // whichButton indexes the sorted array. For example,
                                                    // row 0 is "Black", whose "black" string
                                                    // Color.parseColor accepts as a colour name.
                                                    getCurrentTeam().setColor(Color.parseColor(mColours[whichButton].mColor));
                                                    mColour.setValue(mColours[whichButton].mName);
                                                    setTeam(getCurrentTeam());
                                                }
                                            });
                                        }
                                    })

                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, final int whichButton) {

                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }
        };
        mColour.setPosition(mPosition.getX() + mPosition.getWidth() + 25, mPosition.getY());
        mColour.setEditable(true);
        // "Black" is the starting value shown before any choice, and the first entry after
        // sorting.
        mColour.setValue("Black");
        attachChild(mColour);
        pS.registerTouchArea(mColour);
        mColour.setVisible(mType == CREATE);

        mSpeed = new MaterialLabel(MaterialLabel.SINGLE_WIDTH, "Speed", 20, lV) {
            @Override
            public void onTouch() {
                // Home scene mode 0 adds one point of speed, mode 1 removes one, and mode 2 shows
                // an info popup instead. setMode gives the flashing backs the matching green, red
                // or hidden state.
                if(mType == GAME) {
                    if(getHomeSceneMode() != 2) {
                        if(getHomeSceneMode() == 0) {
                            mCurrentTeam.addSpeed(1);
                        } else if(getHomeSceneMode() == 1){
                            mCurrentTeam.addSpeed(-1);
                        }
                        // Called after modes 0 and 1. It is an empty hook in this class.
                        postUpgradeOrDowngrade();
                    } else {
                        getHomeScene().showPopup(PopUp.SPEED);
                    }
                } else if(mType == CREATE) {

                    mGA.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(mGA)
                                    .setTitle("Choose Speed")
                                    .setSingleChoiceItems(TWENTY, -1, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, final int whichButton) {
                                            mGA.runOnUpdateThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getCurrentTeam().setSpeed(Integer.valueOf(TWENTY[whichButton]));
                                                    // Speed changes the pre-season targets, so all
                                                    // targets are recomputed before the panel redraws.
                                                    refreshAllTeamPostions();
                                                    setTeam(getCurrentTeam());
                                                }
                                            });
                                        }
                                    })
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, final int whichButton) {


                                        }
                                    })
                                    .show();
                        }
                    });


                }
            }
        };
        mSpeed.setPosition(mPosition.getX(), mPosition.getY() + mPosition.getHeight() + 25);
        mSpeed.setEditable(mType == CREATE);

        if(mType == GAME) {
            // Only GAME labels advertise the extra info that mode 2 shows.
            mSpeed.setHasMoreInfo(true);
        }

        pS.registerTouchArea(mSpeed);
        attachChild(mSpeed);

        if(mType == GAME) {
            // Same position and scaled size as the speed label, so it flashes directly over it.
            mSpeedBack = new FlashingSprite(mSpeed.getX(), mSpeed.getY(), mSpeed.getWidthScaled(), mSpeed.getHeightScaled(), GameManager.getTexture(GameManager.SQUARE), lV);

            attachChild(mSpeedBack);
        }



        mCornering = new MaterialLabel(MaterialLabel.SINGLE_WIDTH, "Cornering", 20, lV) {
            @Override
            public void onTouch() {
                if (mType == GAME) {
                    if (getHomeSceneMode() != 2) {
                        if (getHomeSceneMode() == 0) {
                            mCurrentTeam.addCornering(1);
                        } else if (getHomeSceneMode() == 1) {
                            mCurrentTeam.addCornering(-1);
                        }
                        postUpgradeOrDowngrade();
                    } else {
                        getHomeScene().showPopup(PopUp.CORNERING);
                    }
                } else if(mType == CREATE) {
                    mGA.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(mGA)
                                    .setTitle("Choose Cornering")
                                    .setSingleChoiceItems(TWENTY, -1, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, final int whichButton) {
                                            mGA.runOnUpdateThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getCurrentTeam().setCornering(Integer.valueOf(TWENTY[whichButton]));
                                                    refreshAllTeamPostions();
                                                    setTeam(getCurrentTeam());
                                                }
                                            });
                                        }
                                    })
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, final int whichButton) {


                                        }
                                    })
                                    .show();
                        }
                    });


                }
            }
        };
        mCornering.setPosition(mSpeed.getX() + mSpeed.getWidth() + 25, mSpeed.getY());
        mCornering.setEditable(mType == CREATE);
        if(mType == GAME) {
            mCornering.setHasMoreInfo(true);
        }
        pS.registerTouchArea(mCornering);
        attachChild(mCornering);

        // In GAME the title is the following season, e.g. a 2015 game gives "2016 Research & Dev".
        mDev = new MaterialLabel(MaterialLabel.DOUBLE_WIDTH, (mType == GAME) ? (mGA.getGameModel().getSeasonYear() + 1) + " Research & Dev" : "Last Season Position", lV);
        mDev.setPosition(mSpeed.getX(), mSpeed.getY() + mSpeed.getHeight() + 25);
        attachChild(mDev);

        if(mType == GAME) {
            mCorneringBack = new FlashingSprite(mCornering.getX(), mCornering.getY(), mCornering.getWidthScaled(), mCornering.getHeightScaled(), GameManager.getTexture(GameManager.SQUARE), lV);

            attachChild(mCorneringBack);
        }


        // The driver panels built next receive pT, which is the same array this call has just
        // sorted.
        setTeams(pT);

        mDriver1 = new DriverOverview(0,pT, this, mType, pGA, pS);
        mDriver1.setPosition(mPoints.getX() + mPoints.getWidth() + 75f, mPoints.getY());
        attachChild(mDriver1);

        mDriver2 = new DriverOverview(1,pT, this, mType, pGA, pS);
        mDriver2.setPosition(mDriver1.getX() + mDriver1.getWidth() + 75f,  mPoints.getY());
        attachChild(mDriver2);

        mLeftArrow = new MaterialButton("Prev Team", 250, 60, lV) {
            @Override
            public void onTouch() {
                // The arrows act in MENU, or in GAME only while the home scene is in mode 2.
                // CREATE never attaches them.
                if (mType == MENU || (mType == GAME && getHomeScene().getMode() == 2)) {
                    // indexOf returns -1 if the current team is not in the array. Then Prev jumps
                    // to the last team and Next goes to the first.
                    int lIndex = Arrays.asList(mTeams).indexOf(mCurrentTeam);
                    if(lIndex > 0) {
                        setTeam(mTeams[lIndex - 1]);
                    } else {
                        // Prev wraps around: from the first team it goes to the last.
                        setTeam(mTeams[mTeams.length - 1]);
                    }
                }
            }
        };

        // The arrows sit 60 px above the name label's sponsor text.
        mLeftArrow.setPosition(mName.getX(), mName.getY() + mName.getSponsorText().getY() - 60);
        mLeftArrow.setScale(1);
        mLeftArrow.setColor(MaterialButton.BACK_ENABLED);

        if(mType != CREATE) {
            attachChild(mLeftArrow);
        }


        mLeftArrow.setVisible(true);

        mRightArrow = new MaterialButton("Next Team", (int) mLeftArrow.getWidth(), (int)mLeftArrow.getHeight(), lV) {
            @Override
            public void onTouch() {
                if (mType == MENU || (mType == GAME && getHomeScene().getMode() == 2)) {
                    int lIndex = Arrays.asList(mTeams).indexOf(mCurrentTeam);
                    if(lIndex < mTeams.length - 1) {
                        setTeam(mTeams[lIndex + 1]);
                    } else {
                        // Next wraps around: from the last team, resetSelection returns to
                        // mTeams[0]. With 10 teams, index 9 goes back to index 0.
                        resetSelection();
                    }
                }
            }
        };

        mRightArrow.setPosition(mLeftArrow.getX() + mLeftArrow.getWidth() + 20, mLeftArrow.getY());
        mRightArrow.setScale(1);
        mRightArrow.setColor(MaterialButton.BACK_ENABLED);

        if(mType != CREATE) {
            attachChild(mRightArrow);
        }

        mRightArrow.setVisible(true);

        // Back and Start exist only here. setVisible registers their touch areas, which is why it
        // is called after they are created.
        if(mType == MENU || mType == CREATE) {
            mButton = new MaterialButton("Back", 365, 125, lV) {
                @Override
                public void onTouch() {
                    onBack();
                }
            };

            mButton.setPosition(mName.getX() + 1048, mName.getY());
            mButton.setTextScale(1.5f);

            attachChild(mButton);

            mStartButton = new MaterialButton("Start Game", 365, 125, lV) {
                @Override
                public void onTouch() {
                    if(mType == CREATE) {
                        // CREATE lets the game start only when every validation marker and both
                        // driver panels pass. Otherwise it asks the user to fill the highlighted
                        // fields.
                        if(isValid()) {
                            onSelect();
                        } else {
                            ((MenuScene)pS).showPopup("Fill in all highlighted fields", "You have not finished, fill in all fields still highlighted red to continue");
                        }
                    } else {
                        onSelect();
                    }
                }
            };

            mStartButton.setPosition(mButton.getX() + mButton.getWidth() + 25, mButton.getY());
            mStartButton.setTextScale(1.5f);

            attachChild(mStartButton);

            if(!mGA.isPro()) {
                // For non-pro users, Start is hidden in CREATE and on any season other than the
                // default one. setTeam later re-toggles this for MENU.
                if(mType == CREATE || mSS.getYear() != RaceModel.DEFAULT_SEASON.getYear()) {
                    mStartButton.setVisible(false);
                }
            }

            mClearNamesButton = new MaterialButton("        Clear\n" + "Custom Names", 312, 125, lV) {

                @Override
                public void onTouch() {
                    // The button does nothing while there are no custom names. setTeam also hides
                    // it in that case.
                    if(mGA.getCustomNames().mCustomNames.size() > 0) {
                        mGA.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(mGA)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("Are you sure you want to clear all custom names on all teams on all Seasons?")
                                        .setMessage("This will clear all your custom names from all seasons and reset them to default, but will not affect games currently in progress")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mGA.runOnUpdateThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The reset and the redraw both run on the update
                                                        // thread, so the panel immediately shows the default
                                                        // names.
                                                        mGA.resetCustomNames();
                                                        setTeam(getCurrentTeam());
                                                    }
                                                });
                                            }
                                        })
                                        .setNegativeButton("No", null)
                                        .show();

                            }
                        });
                    }
                }

            };
            // Placed 25 px to the left of the Back button, on the same row.
            mClearNamesButton.setPosition(mButton.getX() - mClearNamesButton.getWidth() - 25, mButton.getY());

            pS.registerTouchArea(mClearNamesButton);
            attachChild(mClearNamesButton);

        }

        // Sits 40 px above the row of stat labels. With the name label at y 65 this gives y 218,
        // and the line spans from x 35 to the right edge of the second driver panel.
        float lUnderlineY = mName.getY() + 193 - 40;
        mUnderline = new Line(35, lUnderlineY, getX() +  mDriver2.getX() + mDriver2.getWidth(), lUnderlineY, lV);
        mUnderline.setLineWidth(16f);

        attachChild(mUnderline);

        // Centres the upgrade panel on x 960. For example, a texture 800 px wide puts its left
        // edge at 560.
        float lUpgradeX = (960 - (GameManager.getTexture(GameManager.UPGRADE_EMPTY).getWidth() / 2));
        mUE = new UpgradeEmpty(pGA, "Manage in Classic Seasons 2015, 1993 and much more!", lUpgradeX, 350, lV);
        pS.registerTouchArea(mUE);
        attachChild(mUE);
        mUE.setVisible(false);

        // A GAME panel opens on the player's team; the other types open on the first team in
        // sorted order.
        if(mType == GAME) {
            setTeam(mGA.getGameModel().getUserTeam());
        } else {
            resetSelection();
        }

        // This call registers the arrow, Back and Start touch areas, so it must come after all of
        // them exist.
        setVisible(true);

        if(!mGA.isPro()) {
            if(mType == CREATE) {
                UpgradeEmpty lE = new UpgradeEmpty(pGA, "Create and customise your own team, drivers and much more!", lUpgradeX, 350, lV);
                pS.registerTouchArea(lE);
                attachChild(lE);

                // Fades this panel and its labels to 30%. The upgrade panel and the buttons keep
                // their own alpha.
                setAlpha(0.3f);
            }
        }

        if(mType == CREATE) {
            // The "?" and "<Enter>" strings passed here are the same placeholders setTeam and the
            // name label show for unset values.
            mValidations.add(new Validation(mSpeed, "?", lV));
            mValidations.add(new Validation(mCornering, "?", lV));
            mValidations.add(new Validation(mName, "<Enter>", lV));
            for(Validation lValidation : mValidations) {
                attachChild(lValidation);
            }
        }

        // The markers are added after the first setTeam, whose isValid still saw an empty list.
        // This call flags them on the initial screen.
        isValid();
    }

    /**
     * Copies the roster into an array one slot longer and puts the current team in the last slot,
     * e.g. 10 teams give 11 with the custom team at index 10. The copy goes to
     * RacingUtils.setPreSeasonTargets before the redraw, so the Target label reflects the result.
     */
    protected void refreshAllTeamPostions() {
        Team[] lTA = Arrays.copyOf(mTeams, mTeams.length + 1);
        lTA[mTeams.length] = getCurrentTeam();
        RacingUtils.setPreSeasonTargets(0, lTA);
        setTeam(getCurrentTeam());
    }

    /**
     * Valid only when the scene is a HomeScene, i.e. for GAME panels.
     */
    public int getHomeSceneMode() {
        return ((HomeScene)mS).getMode();
    }

    /**
     * Empty hook, run after each speed or cornering change in GAME modes 0 and 1.
     */
    protected void postUpgradeOrDowngrade() {

    }

    public MaterialLabel getDevLabel() {
        return mDev;
    }

    public Team getCurrentTeam() {
        return mCurrentTeam;
    }

    /**
     * Empty hooks for the Back and Start buttons. onSelect runs in CREATE only after isValid
     * passes.
     */
    public void onBack() {

    }

    public void onSelect() {

    }

    /**
     * Selects the first team in sorted order. Next also calls this to wrap around.
     */
    public void resetSelection() {
            setTeam(mTeams[0]);
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        if(isVisible) {

            mS.registerTouchArea(mRightArrow);
            mS.registerTouchArea(mLeftArrow);
            if(mType == MENU || mType == CREATE) {
                mS.registerTouchArea(mButton);
                mS.registerTouchArea(mStartButton);
            }

        } else {

            mS.unregisterTouchArea(mRightArrow);
            mS.unregisterTouchArea(mLeftArrow);
            if(mType == MENU) {
            }
        }
    }

    protected void setCurrentTeam(Team pT) {
        mCurrentTeam = pT;
    }

    /**
     * Expects the home scene modes 0 (upgrade, green flash), 1 (downgrade, red flash) and 2 (info,
     * backs hidden and stopped). Any other value leaves the backs unchanged.
     */
    public void setMode(int pIndex) {
        if(pIndex == 0) {
            mCorneringBack.setColor(0, 1, 0);
            mSpeedBack.setColor(0, 1, 0);

            mCorneringBack.setVisible(true);
            mSpeedBack.setVisible(true);

            mCorneringBack.setStarted(true);
            mSpeedBack.setStarted(true);
        }
        if(pIndex == 1) {
            mCorneringBack.setColor(1, 0, 0);
            mSpeedBack.setColor(1, 0, 0);

            mCorneringBack.setVisible(true);
            mSpeedBack.setVisible(true);

            mCorneringBack.setStarted(true);
            mSpeedBack.setStarted(true);
        }
        if(pIndex == 2) {
            mCorneringBack.setVisible(false);
            mSpeedBack.setVisible(false);

            mCorneringBack.setStarted(false);
            mSpeedBack.setStarted(false);
        }
    }

    public void setSeasonSet(SeasonSet pSS) {
        mSS = pSS;
    }

    public SeasonSet getSeasonSet() {
        return mSS;
    }

    /**
     * Returns -1 when the current team is not in the sorted array.
     */
    public int getCurrentTeamIndex() {
        return Arrays.asList(mTeams).indexOf(mCurrentTeam);
    }

    /**
     * Redraws every label from the team. In MENU, custom names for the panel's season year are
     * applied first, so the labels and driver panels show them.
     */
    public void setTeam(Team pT) {
        setCurrentTeam(pT);

        if(mType == MENU) {
            TeamUtils.setTeamCustomName(mGA, mTeams, pT, getSeasonSet().getYear());
        }
        // Backdrop, stat bars and underline all take the team colour, so a colour picked in CREATE
        // shows everywhere in one pass.
        mBack.setColor(pT.getColor());
        mBack.setAlpha(0.25f);

        mName.setName(pT);

        // In CREATE a value of 0 means not chosen yet and shows "?". Other modes print the number,
        // 0 included.
        if(mType == CREATE && pT.getSpeed() == 0) {
            mSpeed.setValue("?");
        } else {
            mSpeed.setValue(pT.getSpeed());
        }

        if(mType == CREATE && pT.getCornering() == 0) {
            mCornering.setValue("?");
        } else {
            mCornering.setValue(pT.getCornering());
        }

        mSpeed.setBarColor(pT.getColor());
        mCornering.setBarColor(pT.getColor());

        // GAME shows the description of the team's next car development; other modes show last
        // season's finishing position.
        if(mType == GAME) {
            mDev.setValue(NextCarDevelopment.getDescription(pT.getNextCarDevelopment().getValue()));
        } else {
            mDev.setValue(RacingUtils.getPosText(pT.getFirstSeasonPosition()));
        }

        // Team points are the sum of both drivers' points, formatted as text.
        mPoints.setValue("" + (pT.getDriver(0).getPoints() + pT.getDriver(1).getPoints()));

        // CREATE shows the season target, or "-" while it is still 0. MENU and GAME show the
        // current position.
        mPosition.setValue((mType == CREATE) ? pT.getSeasonTarget() == 0 ? "-" : RacingUtils.getPosText(pT.getSeasonTarget()) : RacingUtils.getPosText(pT.getPosition()));

        //If custom car pos to pass validation
        if(mType == CREATE) {
            getCurrentTeam().setFirstSeasonPosition(getCurrentTeam().getSeasonTarget());
        }

        // The driver panels are updated on each call, so name and colour changes also reach them.
        mDriver1.setDriver(pT.getDriver(0));
        mDriver2.setDriver(pT.getDriver(1));

        mUnderline.setColor(pT.getColor());
        mUnderline.setAlpha(0.6f);

        // Non-pro users in MENU get full access only on the default season or when no season set
        // is given. Other seasons are faded to 30%, the upgrade panel appears and Start is hidden.
        if(!mGA.isPro() && mType == MENU) {
            if((mSS == null || mSS.getYear() == RaceModel.DEFAULT_SEASON.getYear())) {
                setAlpha(1f);
                mUE.setVisible(false);
                mStartButton.setVisible(true);
            } else {
                setAlpha(0.3f);
                mUE.setVisible(true);
                mStartButton.setVisible(false);
            }
        }

        // Re-checks the markers after each redraw, so a field turns from red to normal as soon as
        // it is filled.
        isValid();

        // Null outside MENU and CREATE. Shown only in MENU while at least one custom name exists.
        if(mClearNamesButton != null) {
            mClearNamesButton.setVisible(mType == MENU && mGA.getCustomNames().mCustomNames.size() > 0);
        }
    }

    public DriverOverview getDriver1() {
        return mDriver1;
    }

    public DriverOverview getDriver2() {
        return mDriver2;
    }

    /**
     * Pushes the alpha onto each label and both driver panels explicitly. The arrows, buttons and
     * upgrade panels are not included and keep their own alpha.
     */
    @Override
    public void setAlpha(float pAlpha) {
        super.setAlpha(pAlpha);
        mName.setAlpha(pAlpha);
        mDev.setAlpha(pAlpha);
        mPosition.setAlpha(pAlpha);
        mPoints.setAlpha(pAlpha);
        mSpeed.setAlpha(pAlpha);
        mCornering.setAlpha(pAlpha);
        mColour.setAlpha(pAlpha);
        mDriver1.setAlpha(pAlpha);
        mDriver2.setAlpha(pAlpha);
    }

    /**
     * Outside CREATE each marker is hidden and stopped. In CREATE each failing marker flashes and
     * stays visible. The result is then passed through both driver panels, which return the
     * combined verdict.
     */
    public boolean isValid() {
        boolean lValid = true;
        for(Validation lValidation : mValidations) {
            if(mType == CREATE && !lValidation.isValid()) {
                lValidation.setStarted(true);
                lValidation.setVisible(true);
                lValid = false;
            } else {
                lValidation.setStarted(false);
                lValidation.setVisible(false);
            }
        }

        lValid = mDriver1.isValid(lValid);
        lValid = mDriver2.isValid(lValid);

        return lValid;
    }

    public HomeScene getHomeScene() {
        return ((HomeScene)mS);
    }

    /**
     * Measured to the bottom of the Research & Dev label, relative to this entity. The taller
     * backdrop and the driver panels are not counted.
     */
    public float getHeight() {
        return mDev.getY() + mDev.getHeight();
    }

    /**
     * Choice list for the speed and cornering dialogs, ordered high to low so row 0 is the best
     * value.
     */
    public static final String[] TWENTY = new String[]{"20","19","18","17","16","15","14","13","12","11","10","9","8","7","6","5","4","3","2","1"};
    /**
     * Each entry pairs a display name with a string for Color.parseColor: either a #RRGGBB value
     * or a colour name such as "darkgray". The constructor re-sorts the array alphabetically by
     * display name.
     */
    private SelectColour[] mColours = new SelectColour[] {
            new SelectColour("Black", "black"),
            new SelectColour("Red", "#FF0000"),
            new SelectColour("Dark Red", "#8B0000"),
            new SelectColour("Orange","#FF8C00"),
            new SelectColour("Tomato","#FF6347"),
            new SelectColour("Blue","#0000FF"),
            new SelectColour("Navy","#000080"),
            new SelectColour("Maroon","#800000"),
            new SelectColour("Green","#008000"),
            new SelectColour("Teal","#008080"),
            new SelectColour("Gray","gray"),
            new SelectColour("Cyan","cyan"),
            new SelectColour("Magenta","magenta"),
            new SelectColour("Yellow","#d1d100"),
            new SelectColour("Olive","#808000"),
            new SelectColour("Purple","#800080"),
            new SelectColour("Gold","#DAA520"),
            new SelectColour("Dark Gray","darkgray")
    };

    protected Team[] getTeams() {
        return mTeams;
    }

    /**
     * Sorts by Team's natural ordering and keeps the caller's array, so the caller sees the new
     * order too.
     */
    public void setTeams(Team[] pT) {
        mTeams = pT;
        Arrays.sort(mTeams);
    }

    /**
     * Colour choice for the CREATE dialog. mName is shown in the list and on the Colour label, and
     * mColor is parsed into the team colour.
     */
    class SelectColour implements Comparable<SelectColour>{
        public String mName;
        public String mColor;

        public SelectColour(String pName, String pColor) {
            mName = pName;
            mColor = pColor;
        }

        @Override
        public int compareTo(SelectColour pSC) {
            // Comparing by toString orders entries by display name, e.g. "Dark Gray" before "Dark
            // Red".
            return toString().compareTo(pSC.toString());
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
