/*
 * Shows one driver of a team as an AndEngine entity with labels for name, position, points, age,
 * ability, salary and traits, plus a driver circle. It behaves in one of three modes held in
 * mType, and the mode is fixed in the constructor. The constructor builds the option lists
 * (ability presets, traits, free race numbers, sorted nations), creates the labels and registers
 * their touch areas on the scene. setDriver binds a driver and must run before any touch handler
 * reads mCurrentDriver. Edits open Android dialogs on the UI thread, apply changes on the update
 * thread, then redraw through the owning TeamOverview.
 */
package com.quavolia.racing.ui.home.overview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.quavolia.common.CenteredText;
import com.quavolia.core.ui.MaterialLabel;
import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.objects.CustomName;
import com.quavolia.racing.objects.DriverNegoitation;
import com.quavolia.racing.objects.Nation;
import com.quavolia.racing.ui.MaterialDriverLabel;
import com.quavolia.racing.ui.MaterialTraitsLabel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CustomNameUtils;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.NegotiationUtils;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverOverview extends Entity
{
	/**
	 * Age choices for the mode 2 age dialog, oldest first. The picked index is read back from this
	 * array and parsed with Integer.valueOf, so each entry must stay a plain number.
	 */
	public static final String AGES[] = new String[]{"40", "39", "38", "37", "36", "35", "34", "33", "32", "31", "30", "29", "28", "27", "26", "25", "24", "23", "22", "21", "20", "19", "18"};
	public static final String TWENTY[] = new String[]{"20", "19", "18", "17", "16", "15", "14", "13", "12", "11", "10"};

	//Technical
	private Driver mCurrentDriver;
	/**
	 * Zero-based slot of this driver. It is shown as "Driver 1" or "Driver 2", and the custom-name
	 * records compare it with 0 and 1 to decide which name gets the new value.
	 */
	private int mIndex;
	private GameActivity mGA;
	
	// 0 = edit names (menu), 1 = own team drivers (home scene), 2 = new driver setup (menu)
	private int mType;
	
	
	private Scene mS;
	private VertexBufferObjectManager mV;
	/**
	 * Filled only in mode 2, with markers for the name and ability labels. In other modes it stays
	 * empty, so isValid returns its argument untouched.
	 */
	private ArrayList<Validation> mValidations;
	

	/**
	 * Race numbers 0 to 50 that no driver in the passed teams holds. The number dialog wraps this
	 * list, so a dialog index maps straight to an element here.
	 */
	private ArrayList<Integer> mNumbers;
	/**
	 * Sorted by display name in the constructor. The nationality dialog index is looked up in this
	 * same sorted array, which keeps the two in step.
	 */
	private Nation[] mNations;
	private ArrayAdapter<Nation> mNationsAdapter;
	/**
	 * Owning overview; after each edit, setTeam(getCurrentTeam()) redraws this driver and the
	 * teammate.
	 */
	private TeamOverview mTO;
	/**
	 * All DriverTrait constants in declaration order; index i matches traitsAdapter[i] and
	 * traitsSelections[i].
	 */
	private DriverTrait[] mTraits;
	
	/**
	 * Driver negotiations, loaded only in mode 1.
	 */
	Vector<DriverNegoitation> mNeos;
	
	//GUI
	MaterialDriverLabel mName;
	MaterialLabel mPosition;
	MaterialLabel mPoints;
	MaterialLabel mAge;
	MaterialLabel mAbility;
	private MaterialSalaryLabel mSalary;
	MaterialTraitsLabel mTraitsButton;
	
	/**
	 * Static driver circle, visible only in mode 0.
	 */
	DriverCircle mDriverEntity;
	CenteredText mShortName;
	private LabelButton mMoreInfo;
	/**
	 * Ability presets for mode 2. The stored ability is mValue minus a random amount from 0 to
	 * mRandom.
	 */
	private SelectAbility[] mAbilities;
	

	/**
	 * Builds the whole view for one mode. teams is used only to drop taken race numbers, and each
	 * team must return drivers 0 and 1. mCurrentDriver stays null until setDriver is called.
	 */
	public 	DriverOverview(int index, final Team teams[], TeamOverview to, int type, GameActivity ga, Scene s)
	{
		mIndex = index;
		
		mValidations = new ArrayList<Validation>();
		

		//Abilities
		mAbilities = new SelectAbility[]
		{
			new SelectAbility("World Class", 20, 0),
			new SelectAbility("Excellent", 20, 2),
			new SelectAbility("Mediocre", 17, 2),
			new SelectAbility("Weak", 15, 5),
			new SelectAbility("Random", 20, 10)
		};
		
		// The adapter lists each preset by SelectAbility.toString, which is its name.
		final ArrayAdapter<SelectAbility> abilitiesAdapter = new ArrayAdapter<SelectAbility>(ga, R.layout.list_layout, mAbilities);

		//Traits
		
		mTraits = DriverTrait.values();
		// Trait labels and their checked states for the multi-choice dialog. The same boolean
		// array is handed to every dialog, so checks persist between openings and the Okay handler
		// reads them from it.
		final CharSequence[] traitsAdapter = new CharSequence[mTraits.length];
		final boolean[] traitsSelections = new boolean[mTraits.length];
		
		for(int i=0; i<mTraits.length; i++)
		{
			traitsAdapter[i] = mTraits[i].toString();
		}
			
		//Numbers
		mNumbers = new ArrayList<Integer>();
		// Adds 0 through 50 inclusive, 51 entries.
		for(int i=0; i<51; i++)
		{
			mNumbers.add(i);
		}
		
		for(Team team : teams)
		{
			// remove(new Integer(n)) calls the Object overload, so it removes the value n, not the
			// element at index n. For example, a taken number 5 removes the entry 5 even after
			// earlier entries are gone. The contains check makes a number shared by several
			// drivers harmless.
			if(mNumbers.contains(team.getDriver(0).getNumber()))
			{
				mNumbers.remove(new Integer(team.getDriver(0).getNumber()));
			}
			
			if(mNumbers.contains(team.getDriver(1).getNumber()))
			{
				mNumbers.remove(new Integer(team.getDriver(1).getNumber()));
			}
		}
		
		// Built after filtering, so only free numbers are offered.
		final ArrayAdapter<Integer> numbersAdapter = new ArrayAdapter<Integer>(ga, R.layout.list_layout, mNumbers);
		
		//Nations
		mNations = Nation.values();
		
		// Alphabetical by toString, so the list reads in display order.
		Arrays.sort(mNations, new Comparator<Nation>() {
			
			@Override
			public int compare(Nation n1, Nation n2) 
			{
				return n1.toString().compareTo(n2.toString());
			}
		});
		
		mNationsAdapter = new ArrayAdapter<Nation>(ga, R.layout.list_layout, mNations);
		
		//Set Variables
		mTO = to;
		mType = type;
		mV = ga.getVertexBufferObjectManager();
		mGA = ga;
		mS = s;
		
		// Only the home-scene mode needs negotiation data.
		if(mType == 1)
		{
			mNeos = NegotiationUtils.getDriverNeos(mGA.getGameModel());
		}
		
		//Setup GUI

		mName = new MaterialDriverLabel(MaterialLabel.DOUBLE_WIDTH_DRIVER, "Driver " + (mIndex+1), mV)
		{
			// In mode 2, a touch right of x 100 opens the name, number and nationality dialogs at
			// once, and the last one shown sits on top. In mode 0 it edits names, for pro users
			// only. In mode 1 it opens the more-info view. Any other case returns false, so the
			// touch is treated as unhandled.
			public boolean onUp(TouchEvent touch, float x, float y)
			{
				if(mType == 2 && x > 100)
				{
					// Android dialogs must be built on the UI thread; each result is posted back
					// to the update thread before the model is changed.
					mGA.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							final EditText input = new EditText(mGA);
							// Names are capped at 10 characters.
							input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

							AlertDialog alert = new AlertDialog.Builder(mGA)
				    			.setTitle("Choose Driver Name")
				    			.setView(input)
				    			.setPositiveButton("Okay", new DialogInterface.OnClickListener() 
				    			{	
				    				@Override
				    				public void onClick(DialogInterface dialog, int whichButton) 
				    				{
				    					mGA.runOnUpdateThread(new Runnable()
				    					{
											@Override
											public void run() 
											{
												MenuScene scene = ((MenuScene) mS);
												String value = input.getText().toString();
												// At least 3 characters are needed because the short
												// name is the first three uppercased; "abcde" gives
												// "ABC".
												if(value != null & value.length() >= 3)
												{
													// Teammates may not share a name; a match shows a
													// popup and changes nothing.
													if(!getOtherDriver().getName().equals(value))
													{
														mCurrentDriver.setName(value);
														mCurrentDriver.setShortName(value.substring(0, 3).toUpperCase());															mTO.setTeam(mTO.getCurrentTeam());
													}
													else
													{
														scene.showPopup("Driver Name Error", "Driver names must be different");
													}															
												}
												else
												{
													scene.showPopup("Minimum 3 Characters", "Length of Driver names must be a minimum of 3");
												}														
											}
				    					});												
				    				}
				    			}).create();
				    			// Shown without waiting for input; the number dialog below is
				    			// created and shown right after.
				    			alert.show();
				    			
				    			alert = new AlertDialog.Builder(mGA)
				    			.setTitle("Choose Driver Number")
				    			.setSingleChoiceItems(numbersAdapter, -1, new DialogInterface.OnClickListener() 
				    			{
				    				@Override
				    				public void onClick(DialogInterface dialog, int whichButton) 
				    				{
				    					mGA.runOnUpdateThread(new Runnable()
				    					{
				    						@Override
				    						public void run() 
				    						{
				    							// whichButton indexes mNumbers, because
				    							// numbersAdapter wraps that list.
				    							int value = mNumbers.get(whichButton);
				    							
				    							// Rejects the teammate's number and shows an error
				    							// dialog instead.
				    							if(getOtherDriver().getNumber() != value)
				    							{
				    								mCurrentDriver.setNumber(value);
				    								mTO.setTeam(mTO.getCurrentTeam());
				    							}
				    							else
				    							{
				    								// The error dialog must be built on the UI thread
				    								// again, since this code runs on the update thread.
				    								mGA.runOnUiThread(new Runnable()
				    								{
				    									@Override
				    									public void run() 
				    									{
				    										AlertDialog alert = new AlertDialog.Builder(mGA)
				    								    		.setTitle("Driver Numbers Error")
				    								    		.setMessage("Driver numbers must be different")
				    								    		.setPositiveButton("Okay", new DialogInterface.OnClickListener() 
				    								    		{	
				    								    			@Override
				    								    			public void onClick(DialogInterface dialog, int whichButton) 
				    								    			{
				    								    			}
				    								    		}).create();

				    								    		alert.show();
				    									}
				    								}); 												
				    							}
				    						}
				    					});
				    					
				    				}
				    			}).setPositiveButton("Okay", new DialogInterface.OnClickListener() 
			    				{										
		    						@Override
		    						public void onClick(DialogInterface dialog, int whichButton)
		    						{
		    							
		    						}
		    					}).create();
				    			alert.show();
				    			
									// The nationality index refers to the sorted mNations array
									// behind mNationsAdapter.
									new AlertDialog.Builder(mGA)
									    			.setTitle("Choose Nationality")
									    			.setSingleChoiceItems(mNationsAdapter, -1, new DialogInterface.OnClickListener() 
									    			{
									    				public void onClick(DialogInterface dialog, final int whichButton) 
									    				{
									    					mGA.runOnUpdateThread(new Runnable()
									    					{
									    						@Override
									    						public void run() 
									    						{
									    							mCurrentDriver.setNation(mNations[whichButton]);
									    							// Rebinding the driver refreshes this entity's
									    							// labels with the new nation.
									    							DriverOverview.this.setDriver(mCurrentDriver);
									    						}
									    					});
									    				}
									    			}).setPositiveButton("Okay", new DialogInterface.OnClickListener() 
									    			{										
								    					@Override
								    					public void onClick(DialogInterface dialog, int whichButton)
								    					{
								    						
								    					}
								    				}).create().show();
							}							
						});
					 }
					else if(mType == 0)
					 {
					 // Name editing in mode 0 is a pro feature; others get the upgrade dialog and
					 // the touch reports unhandled.
					 if(mGA.isPro())
					 {
						 mGA.runOnUiThread(new Runnable()
						 {
							@Override
							public void run() 
							{
								final EditText input = new EditText(mGA);
								// Prefilled with the current name so small edits are easy.
								input.setText(mCurrentDriver.getName());
								input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
								
									AlertDialog alert =  new AlertDialog.Builder(mGA)
									    			.setTitle("Edit Driver Name")
									    			.setView(input)
									    			.setPositiveButton("Okay", new DialogInterface.OnClickListener() 
									    			{	
									    				@Override
									    				public void onClick(DialogInterface dialog, int whichButton) 
									    				{
									    					mGA.runOnUpdateThread(new Runnable()
									    					{
																@Override
																public void run() 
																{
																	MenuScene scene = ((MenuScene) mS);
																	String value = input.getText().toString();
																	if(value != null & value.length() >= 3)
																	{
																		if(!getOtherDriver().getName().equals(value))
																		{
																			// Records the edit as a custom name. The record
																			// holds the season year, the team's original and
																			// current names, both drivers' original names and
																			// short names, and the new names. For mIndex 1,
																			// driver 0 keeps its current name and driver 1 gets
																			// value.
																			CustomNameUtils.add(new CustomName(mTO.getSeasonSet().getYear(), 
																					mTO.getCurrentTeam().getOriginalName(), 
																					mTO.getCurrentTeam().getName(), 
																					mTO.getCurrentTeam().getDriver(0).getOriginalName(),
																					mTO.getCurrentTeam().getDriver(1).getOriginalName(),
																					mTO.getCurrentTeam().getDriver(0).getOriginalShortName(),
																					mTO.getCurrentTeam().getDriver(1).getOriginalShortName(),
																					mIndex == 0 ? value : mTO.getCurrentTeam().getDriver(0).getName(),
																					mIndex == 1 ? value : mTO.getCurrentTeam().getDriver(1).getName(), 
																					mTO.getCurrentTeam().getDriver(0).getShortName(),
																					mTO.getCurrentTeam().getDriver(1).getShortName()), mGA.getCustomNames().mCustomNames);
																			
																			// Saves the names first, then redraws the team and
																			// starts the names-saved notice.
																			mGA.saveCustomNames();
																			mTO.setTeam(mTO.getCurrentTeam());
																			scene.startNamesSaved();
																			
																			// The short-name dialog opens only after the full
																			// name was accepted and saved.
																			mGA.runOnUiThread(new Runnable()
																			{
																				@Override
																				public void run() 
																				{																			
																					final EditText text = new EditText(mGA);
																					text.setText(mCurrentDriver.getShortName());
																					// Short names are limited to 3 characters on input.
																					text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
							
																					AlertDialog alert = new AlertDialog.Builder(mGA)
															    				    	.setTitle("Edit Driver Short Name (3 Characters)")
															    				    	.setView(text)
															    				    	.setPositiveButton("Okay", new DialogInterface.OnClickListener() 
															    				    	{	
															    				    		@Override
															    				    		public void onClick(DialogInterface dialog, int whichButton) 
															    				    		{
															    				    			mGA.runOnUpdateThread(new Runnable()
															    				    			{
																									@Override
																									public void run() 
																									{
																										MenuScene shortScene = ((MenuScene) mS);
																										String value = text.getText().toString();
																										if(value != null)
																										{
																											// Uppercased before checking, so "abc" is stored and
																											// compared as "ABC".
																											value = value.toUpperCase();
																										}
																										
																										// Exactly 3 characters are required.
																										if(value != null & value.length() == 3)
																										{
																											if(!getOtherDriver().getShortName().equals(value))
																											{
																												
																												// Same record as for the full name, but here the
																												// short name at slot mIndex is replaced and the full
																												// names come from the team.
																												CustomNameUtils.add(new CustomName(mTO.getSeasonSet().getYear(), 
																														mTO.getCurrentTeam().getOriginalName(), 
																														mTO.getCurrentTeam().getName(), 
																														mTO.getCurrentTeam().getDriver(0).getOriginalName(),
																														mTO.getCurrentTeam().getDriver(1).getOriginalName(),
																														mTO.getCurrentTeam().getDriver(0).getOriginalShortName(),
																														mTO.getCurrentTeam().getDriver(1).getOriginalShortName(),
																														mTO.getCurrentTeam().getDriver(0).getName(),
																														mTO.getCurrentTeam().getDriver(1).getName(), 
																														mIndex == 0 ? value : mTO.getCurrentTeam().getDriver(0).getShortName(),
																														mIndex == 1 ? value : mTO.getCurrentTeam().getDriver(1).getShortName()), mGA.getCustomNames().mCustomNames);
																													
																												mGA.saveCustomNames();
																												mTO.setTeam(mTO.getCurrentTeam());
																												shortScene.startNamesSaved();
																											}
																											else
																											{
																												shortScene.showPopup("Driver Name Error", "Driver short names must be different");
																											}															
																										}
																										else
																										{
																											shortScene.showPopup("3 Characters", "Length of Driver short names must be 3");
																										}														
																									}
															    				    			});												
															    				    		}
															    				    	}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
															    				    			{
															    				    				public void onClick(DialogInterface dialog, int which) 
															    				    				{
															    				    					 // Cancel closes the dialog without saving anything.
															    				    					 dialog.cancel();
															    				    				}
															    				    			}).create();		
							
																				alert.show();
																				}
																			});
																		}
																		else
																		{
																			scene.showPopup("Driver Name Error", "Driver names must be different");
																		}															
																	}
																	else
																	{
																		scene.showPopup("Minimum 3 Characters", "Length of Driver names must be a minimum of 3");
																	}														
																}
															});												
									    				}
									    			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
									    							{
									    								public void onClick(DialogInterface dialog, int which) 
									    								{
									    									 dialog.cancel();
									    								}
									    							}).create();
									    	alert.show();
								
								}
							});
					}
					else
					{
						mGA.showEditTeamsUpgradeProDialog();
						return false;
					}
				}
				else if(mType == 1)
				{
					((HomeScene) mS).showMoreInfo(mCurrentDriver);
				}
				else
				{
					return false;
				}
				
				return true;				
			}	
		};
		
		// Without registration, onUp would never receive touches.
		mS.registerTouchArea(mName);
		
		// The label looks editable only in the menu modes 0 and 2.
		mName.setEditable(mType == 0 || mType == 2);
		
		if(mType == 2)
		{
			// Placeholder text; the name Validation treats this value as not yet set.
			mName.setValue("<Enter>");
		}
		
		if(mType == 1)
		{
			mName.setHasMoreInfo(true);
		}
		
		attachChild(mName);
		
		mPosition = new MaterialLabel(MaterialLabel.TINY, "Pos.", mV);
		// Each label is placed relative to the previous one with 25 px gaps, so moving one shifts
		// the rest.
		mPosition.setPosition(mName.getX(), mName.getY() + mName.getHeight() + 25);
		attachChild(mPosition);
		// Position and points matter only for a running season, so they show only in mode 1.
		mPosition.setVisible(mType == 1);
		
		mPoints = new MaterialLabel(MaterialLabel.TINY, "Points", mV);
		mPoints.setPosition(mPosition.getX() + mPosition.getWidth() + 25, mPosition.getY());
		attachChild(mPoints);
		mPoints.setVisible(mType == 1);			
		
		// Tapping age shows the age help popup in mode 1 and an age picker in mode 2; in mode 0
		// nothing happens.
		mAge = new MaterialLabel(MaterialLabel.TINY, "Age", mV)
		{
			@Override
			public void onTouch() 
			{
				if(mType == 1)
				{
					getHomeScene().showPopup(PopUp.AGE);
				}
				else if(mType == 2)
				{
					mGA.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							AlertDialog alert = new AlertDialog.Builder(mGA)
							    			.setTitle("Choose Driver Age")
							    			.setSingleChoiceItems(AGES, -1, new DialogInterface.OnClickListener() 
							    			{
							    				public void onClick(DialogInterface dialog, final int whichButton) 
							    				{
							    					mGA.runOnUpdateThread(new Runnable()
							    					{
														@Override
														public void run()
														{													
															// The index maps back to AGES: 0 gives 40 and 22
															// gives 18. Positions across all teams are
															// recomputed before this team is redrawn.
															mCurrentDriver.getDriverAgeModel().setAge(Integer.valueOf(AGES[whichButton]));
															mTO.refreshAllTeamPostions();									
															mTO.setTeam(mTO.getCurrentTeam());
														}
							    					});    													
							    				}
							    			}).setPositiveButton("Okay", new DialogInterface.OnClickListener() 
							    			{										
						    					@Override
						    					public void onClick(DialogInterface dialog, int whichButton)
						    					{
						    						
						    					}
						    				}).create();
							    			alert.show();
						}
					});
									
									
				}
			}
		};
		
		mAge.setPosition(mPoints.getX() + mPoints.getWidth() + 25, mPoints.getY());
		mAge.setEditable(mType == 2);
		
		if(mType == 1)
		{
			mAge.setHasMoreInfo(true);
		}
		mS.registerTouchArea(mAge);
		attachChild(mAge);
		
		mAbility = new MaterialLabel(MaterialLabel.ONE_AND_HALF_WIDTH, "Ability", 20, mV)
		{
			@Override
			public void onTouch() 
			{
				if(mType == 1)
				{
					getHomeScene().showPopup(PopUp.ABILITY);
				}
				else if(mType == 2)
				{
					
					{
						mGA.runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								if(mType == 2)
								{
									
									mGA.runOnUiThread(new Runnable()
									{
										@Override
										public void run() 
										{
											AlertDialog alert = new AlertDialog.Builder(mGA)
											    			.setTitle("Choose Driver Ability")
											    			.setSingleChoiceItems(abilitiesAdapter, -1, new DialogInterface.OnClickListener() 
											    			{
											    				public void onClick(DialogInterface dialog, final int whichButton) 
											    				{
											    					mGA.runOnUpdateThread(new Runnable()
											    					{
																		@Override
																		public void run() 
																		{
																			// With "Weak" (15, 5), Math.random()*5 rounds to 0
																			// to 5, so ability falls in 10 to 15. "World Class"
																			// always gives 20, and "Random" gives 10 to 20.
																			int value = Math.round(mAbilities[whichButton].mValue - Math.round(Math.random() * mAbilities[whichButton].mRandom));
																			Log.i("Ability", mAbilities[whichButton].mName + " " + value);

																			// The label shows the preset name, not the rolled
																			// number.
																			mAbility.setValue(mAbilities[whichButton].mName);																											
																			mCurrentDriver.getDriverAgeModel().setAbility(value);
																			mTO.refreshAllTeamPostions();
																			mTO.setTeam(mTO.getCurrentTeam());
																		}													
											    					});												    													
											    				}
											    			}).setPositiveButton("Okay", new DialogInterface.OnClickListener() 
											    			{										
										    					@Override
										    					public void onClick(DialogInterface dialog, int whichButton)
										    					{
										    						
										    					}
										    				}).create();
											    			alert.show();
										}
									});
												
								}												
							}
						});
					}
				}
			}
		};
		
		mAbility.setPosition(mPosition.getX(), mPosition.getY() + mPosition.getHeight() + 25);
		mAbility.setEditable(mType == 2);
		
		if(mType == 2)
		{
			// In setup the ability starts as "?" with no bar; "?" is the placeholder its
			// Validation checks for.
			mAbility.setValue("?");
			 mAbility.getBar().setVisible(false);
			 mAbility.getBarBack().setVisible(false);
		}
		
		if(mType == 1)
		{
			mAbility.setHasMoreInfo(true);
		}
		
		mS.registerTouchArea(mAbility);
		attachChild(mAbility);
		
		mSalary = new MaterialSalaryLabel(MaterialLabel.TINY, "Salary", mV);
		mSalary.setPosition(mAbility.getX() + mAbility.getWidth() + 25, mAbility.getY());
		mS.registerTouchArea(mSalary);
		attachChild(mSalary);
		
		
		
		// Traits can be picked only in mode 2, through a multi-choice dialog.
		mTraitsButton = new MaterialTraitsLabel(mV) 
		{				
			@Override
			public void onTouch() 
			{
				if(mType == 2)
				{
					mGA.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							new AlertDialog.Builder(mGA)
			    			.setTitle("Choose Driver Traits (Max 3)")
			    			.setMultiChoiceItems(traitsAdapter, traitsSelections, new DialogInterface.OnMultiChoiceClickListener() 
			    			{
			    				public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) 
			    				{
			    					
			    				}
			    			}).setPositiveButton("Okay", new DialogInterface.OnClickListener() 
			    			{										
		    					@Override
		    					public void onClick(DialogInterface dialog, int whichButton)
		    					{
		    						mGA.runOnUpdateThread(new Runnable()
									{
										@Override
										public void run() 
										{											
											// Keeps the first three checked traits in list order,
											// not click order. Any further check is cleared in
											// traitsSelections so the next dialog matches. For
											// example, checks at indexes 1, 3, 4 and 6 keep 1, 3
											// and 4 and clear 6.
											ArrayList<DriverTrait> traits = new ArrayList<DriverTrait>();
											boolean showPopUp = false;
											
											for(int i=0; i<traitsSelections.length; i++)
											{
												if(traitsSelections[i])
												{
													if(traits.size() < 3)
													{
														traits.add(mTraits[i]);
													}
													else
													{
														traitsSelections[i] = false;
														showPopUp = true;
													}
												}
											}
											
											// Stores the traits, then rebinds to refresh the
											// traits label.
											mCurrentDriver.setTraits(traits);
											setDriver(mCurrentDriver);
											
											if(showPopUp)
											{
												((MenuScene) mS).showPopup("Maximum of 3 Traits Allowed", "The first 3 Traits selected have been applied");
											}									
										}
									});
		    					}
		    				}).create().show();
						}
					});
				}
			}
		};
		
		mTraitsButton.setPosition(mAbility.getX(), mAbility.getY() + mAbility.getHeight() + 25);
		mTraitsButton.setTiny();
		
		mS.registerTouchArea(mTraitsButton);
		
		attachChild(mTraitsButton);
		
		// Drawn at a fixed spot and scaled up; setDriver supplies the driver to draw.
		mDriverEntity = new DriverCircle(null, DriverCircle.STATIC, mV);
		mDriverEntity.setPosition(210, 260);
		mDriverEntity.setScale(1.75f);
		mDriverEntity.setVisible(mType == 0);
		
		// Starts as three spaces and is hidden; setDriver fills it and shows it only in mode 0.
		mShortName = new CenteredText(210, 165, GameManager.getFont(Fonts.TABLE_FONT), "   ", mV);
		mShortName.setVisible(false);
		
		mMoreInfo = new LabelButton("MORE INFO", 0, 550, 580, 50, mV, 0.5f, 0, 0)
		{
			@Override
			public boolean onUp(TouchEvent touch, float x, float y) {
				((HomeScene) mS).showMoreInfo(mCurrentDriver);
				return true;							
			}
		};
		
		if(mType == 2)
		{
			// Each Validation watches a label for its placeholder text.
			mValidations.add(new Validation(mAbility, "?", mV));
			mValidations.add(new Validation(mName, "<Enter>", mV));
			
			for(Validation validation : mValidations)
			{
				attachChild(validation);
			}
		}
		
		// Runs once so the markers start shown or hidden to match the current labels.
		isValid(true);
	}
	
	/**
	 * Returns the teammate by checking whether the current driver equals the team's driver 0. It
	 * needs setDriver to have run and the team to hold two drivers.
	 */
	private Driver getOtherDriver()
	{
		return mCurrentDriver.equals(mCurrentDriver.getTeam().getDriver(0)) ? mCurrentDriver.getTeam().getDriver(1) : mCurrentDriver.getTeam().getDriver(0);
	}
	
	/**
	 * Cast only valid when this entity sits in a HomeScene, as in mode 1.
	 */
	public HomeScene getHomeScene()
	{
		return (HomeScene) mS;
	}
	
	public int getHomeSceneMode()
	{
		return getHomeScene().getMode();
	}
	
	/**
	 * Cast only valid in the menu modes 0 and 2.
	 */
	public MenuScene getMenuScene()
	{
		return (MenuScene) mS;
	}
	
	public int getWidth()
	{
		// Reports the width of the name label, the widest element, for layout by callers.
		return MaterialLabel.DOUBLE_WIDTH_DRIVER;
	}
	
	/**
	 * In mode 2, each failing marker is started and shown and the result becomes false. Otherwise
	 * markers are stopped and hidden. A false passed in is always returned as false.
	 */
	public boolean isValid(boolean valid)
	{
		for(Validation validation : mValidations)
		{
			if(mType == 2 && !validation.isValid())
			{
				validation.setStarted(true);
				validation.setVisible(true);
				valid = false;
			}
			else
			{
				validation.setStarted(false);
				validation.setVisible(false);
			}		
		}																						
		return valid;
	}
	
	@Override
	public void setAlpha(float a)
	{
		// Applies the same alpha to the child elements so they fade together.
		super.setAlpha(a);
		mName.setAlpha(a);
		mPoints.setAlpha(a);
		mAbility.setAlpha(a);
		mSalary.setAlpha(a);
		mAge.setAlpha(a);
		mDriverEntity.setAlpha(a);
		mPosition.setAlpha(a);
		mTraitsButton.setAlpha(a);
		mMoreInfo.setAlpha(a);
	}
	
	/**
	 * Binds a driver and refreshes every label from it.
	 */
	public void setDriver(Driver driver)
	{
		mCurrentDriver = driver;
		
		mName.setDriver(mGA.getGameModel(), mType, mS, driver, mV, driver.getTeam(), false);
		mPosition.setValue(RacingUtils.getPosText(driver.getPosition()));			
		mPoints.setValue(driver.getPoints() + "");
		
		if(mType != 2)
		{
			// Drivers aged 18 or younger show "?" as ability. Mode 2 skips this block so the
			// chosen preset name stays on the label.
			if(driver.getAge() <= 18)
			{
				mAbility.setValue("?");
			}
			else
			{
				mAbility.setValue(driver.getAbility());
			}
		}			
		
		// The ability bar uses the team colour.
		mAbility.setBarColor(driver.getTeam().getColor());
		mSalary.setDriver(mType, driver);
		mTraitsButton.setDriver(driver);
		
		mAge.setValue(driver.getAge() + "");
		
		// The age turns red when the driver retires next season and white otherwise.
		if(driver.getDriverAgeModel().isRetiringNextSeason())
		{
			mAge.getValueText().setColor(1, 0, 0);
		}
		else
		{
			mAge.getValueText().setColor(1, 1, 1);
		}
		
		mDriverEntity.setDriver(driver, false);
		
		// The short name shows only in mode 0, matching the driver circle.
		mShortName.setVisible(mType == 0);
		mShortName.setText(driver.getShortName());		
		
		if(mType == 1)
		{			
			switch(NegotiationUtils.getDriverNeo(mNeos, driver).getMorale())
			{
			}
		}
	}
	
	/**
	 * One ability preset; toString returns the name so the ArrayAdapter lists names.
	 */
	class SelectAbility
	{
		public String mName;
		/**
		 * Highest ability this preset can give.
		 */
		public int mValue;
		/**
		 * Largest amount randomly subtracted from mValue.
		 */
		public int mRandom;
		
		public SelectAbility(String name, int value, int random)
		{
			mName = name;
			mValue = value;
			mRandom = random;
		}
		
		public String toString()
		{
			return mName;
		}
	}		
	
}
