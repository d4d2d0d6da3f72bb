/*
 * Builds the save and load screens, each with eight slot buttons over local files MW01.SAV to
 * MW08.SAV and a back button, and reads and writes slots with Java object serialization. A slot's
 * caption shows the stage plus the save date, or the title from readSaveTitle when there is no
 * date, or the no-file text when loadGame returns null. Saving stamps the state's date, writes the
 * file and rereads the slot. The screens report back through the empty onBack, onSaveComplete and
 * onSlotLoaded hooks.
 */
package com.zenvarix.tankwars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class SaveSlotMenu {
	LocalizedStrings resources;
	SimpleDateFormat dateFormat;

	public SaveSlotMenu(TankWarsGame aContext) {
		resources = new LocalizedStrings(aContext);
		// kk prints hours 1 to 24, so a save made just after midnight reads 24:05:00, not
		// 00:05:00.
		dateFormat = new SimpleDateFormat("yyyy'/'MM'/'dd kk':'mm':'ss");
	}

	public void buildSaveMenu(Table aTable, final GameData2 aState,
			BitmapFont aFont, int aWidth) {
		BorderedLabel header = new BorderedLabel(aFont);
		header.setText(resources.descSave);
		header.setWrap(true);
		aTable.add(header).top().left().expand().width(aWidth * 0.5f).pad(2);
		aTable.row();
		ClearableTable slotTable = new ClearableTable();
		aTable.add(slotTable).top().expand().fill();
		// Save slots stay enabled even when empty, so any of the eight can take a new save.
		for (int i = 0; i < 8; i++) {
			var slotButton = new SaveSlotButton(aFont) {
				protected void onClick() {
					boolean saved = saveGame(aState, saveFileName(getIndex()));
					// Rereads the file just written so the button shows the new save date before
					// the hook runs; a failed write skips the hook.
					refresh();
					if (saved) {
						onSaveComplete();
					}
				}

				public void refresh() {
					GameData2 fileState = loadGame(saveFileName(getIndex()));
					if (fileState == null) {
						this.setText(resources.noFile);
					} else {
						String stageTitle = "";
						if (fileState.getDateSave() != null) {
							stageTitle = dateFormat.format(fileState
									.getDateSave());
						} else {
							stageTitle = readSaveTitle(saveFileName(getIndex()));
						}
						String levelTitle = resources.textStage + " "
								+ fileState.getLevelStr();
						this.setText(levelTitle + "\n" + stageTitle);
					}
				}
			};
			slotButton.setIndex(i);
			// This first refresh fills the caption before layout; onClick calls refresh again
			// after each write.
			slotButton.refresh();
			slotTable.add(slotButton).width(aWidth * 0.8f).minHeight(48)
					.pad(1);
			slotTable.row();
		}
		aTable.row();
		IndexedButton backButton = new IndexedButton(resources.btnBack, aFont);
		backButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				onBack();
			}
		});
		aTable.add(backButton).pad(2).left().minWidth(82).minHeight(64);
	}

	public void buildLoadMenu(Table aTable, final GameData2 aState,
			BitmapFont aFont, int aWidth) {
		BorderedLabel header = new BorderedLabel(aFont);
		header.setText(resources.descLoad);
		header.setWrap(true);
		aTable.add(header).top().left().expand().width(aWidth * 0.5f).pad(10);
		aTable.row();
		ClearableTable loadTable = new ClearableTable();
		aTable.add(loadTable).top().expand().fill();
		for (int i = 0; i < 8; i++) {
			// This read only builds the caption and sets the enabled state; the click handler
			// reads the file again, so it hands over what is on disk at click time.
			GameData2 fileState = loadGame(saveFileName(i));
			SaveSlotButton loadButton = new SaveSlotButton(aFont) {
				protected void onClick() {
					GameData2 fileState = loadGame(saveFileName(this.getIndex()));
					if (fileState != null) {
						onSlotLoaded(fileState);
					}
				}
			};
			// An empty or unreadable slot is disabled, so releasing it skips onClick.
			if (fileState == null) {
				loadButton.setText(resources.noFile);
				loadButton.setEnabled(false);
			} else {
				String stageTitle = "";
				if (fileState.getDateSave() != null) {
					stageTitle = dateFormat.format(fileState.getDateSave());
				} else {
					stageTitle = readSaveTitle(saveFileName(i));
				}
				String levelTitle = resources.textStage + " "
						+ fileState.getLevelStr();
				loadButton.setText(levelTitle + "\n" + stageTitle);
			}
			loadButton.setIndex(i);
			loadTable.add(loadButton).width(aWidth * 0.8f).minHeight(48).pad(1);
			loadTable.row();
		}
		aTable.row();
		IndexedButton backButton = new IndexedButton(resources.btnBack, aFont);
		backButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				onBack();
			}
		});
		aTable.add(backButton).pad(2).left().minWidth(82).minHeight(64);
	}

	/**
	 * Returns null when the file is missing or a read fails, after printing the stack trace; the
	 * finally block closes whichever streams were opened.
	 */
	static GameData2 loadGame(String filename) {
		GameData2 load = null;
		FileInputStream loadFile = null;
		ObjectInputStream loadStream = null;
		try {
			FileHandle f = Gdx.files.local(filename);
			if (!f.exists()) {
				return null;
			}
			loadFile = new FileInputStream(f.file());
			loadStream = new ObjectInputStream(loadFile);
			try {
				// A stream that starts with primitive data instead of an object makes readObject
				// throw an IOException, which leads into the older layout below.
				load = (GameData2) loadStream.readObject();
			} catch (IOException e) {
				// older save layout: a float, a title string, then a GameData
				loadStream.readFloat();
				String title = (String) loadStream.readObject();
				// The older GameData is converted to a GameData2, so callers get one type from
				// either layout.
				load = new GameData2((GameData) loadStream.readObject());
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (loadStream != null) {
				try {
					loadStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (loadFile != null) {
				try {
					loadFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return load;
	}

	static boolean saveGame(GameData2 aState, String filename) {
		boolean saved = false;
		FileOutputStream saveFile = null;
		ObjectOutputStream saveStream = null;
		// The date is set on the caller's state before the write is tried, so it changes even when
		// saving fails.
		aState.setDateSave(new GregorianCalendar().getTime());
		try {
			FileHandle f = Gdx.files.local(filename);
			saveFile = new FileOutputStream(f.file());
			saveStream = new ObjectOutputStream(saveFile);
			saveStream.writeObject(aState);
			saveStream.flush();
			// Set only after writeObject and flush both succeed; any IOException leaves it false.
			saved = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (saveStream != null) {
				try {
					saveStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (saveFile != null) {
				try {
					saveFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}
		return saved;
	}

	/**
	 * Skips a leading 4-byte int and reads the next object as the title String. Returns null if
	 * the file is missing or any read fails.
	 */
	private String readSaveTitle(String filename) {
		FileInputStream saveFile = null;
		ObjectInputStream saveStream = null;
		String result = null;
		try {
			FileHandle f = Gdx.files.local(filename);
			if (!f.exists()) {
				return result;
			}
			saveFile = new FileInputStream(f.file());
			saveStream = new ObjectInputStream(saveFile);
			saveStream.readInt();
			result = (String) saveStream.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (saveStream != null) {
				try {
					saveStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (saveFile != null) {
				try {
					saveFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}
		return result;
	}

	/**
	 * Index 0 becomes padNumber(1, 2) = "01", giving MW01.SAV; index 7 gives MW08.SAV.
	 */
	private String saveFileName(int aIndex) {
		int digits=2; 
		String number=padNumber(aIndex+1, digits);
		String filename="MW"+number+".SAV"; 
		return filename;
	}
	/**
	 * Prepends digits zeros, then keeps the last digits characters: 5 with 2 gives "005" then
	 * "05", and 123 with 2 gives "23".
	 */
	private String padNumber(int input, int digits){
		String strOut=String.valueOf(input);
		for(int i=0;i<digits; i++){
			strOut="0"+strOut;
		}
		return strOut.substring(strOut.length()-digits,strOut.length());
	}

	/**
	 * The menu calls these empty hooks on back, after a successful save, and with a successfully
	 * loaded slot; a subclass overrides them to act.
	 */
	protected void onBack() {

	}

	protected void onSaveComplete() {

	}

	protected void onSlotLoaded(GameData2 aState) {

	}
}
