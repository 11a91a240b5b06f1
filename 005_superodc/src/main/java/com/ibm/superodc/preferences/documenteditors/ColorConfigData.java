/*
 * Keeps the color preferences in one shared instance and syncs them with a configuration backend
 * by sending named command messages through mConfigSettings. init sends the init message, loads
 * the scheme list, creates one entry per label and fills the entries from the backend.
 * setCurrentSchemeIndex, deleteCurrentScheme and addSchemeName switch schemes, and each switch
 * reloads the entries through updateColorConfig. The backend reports 40 color slots of which 33
 * are kept, so getUpdateIndex and getStoreIndex translate between slot and entry indices.
 * storeColorConfigValue writes back only entries whose modified flag is set, and commitColorConfig
 * stores and commits, after which the next commit sends init again.
 */
package com.ibm.superodc.preferences.documenteditors;

import com.sun.star.beans.PropertyValue;

import java.util.ArrayList;
import java.util.List;

public class ColorConfigData {
	public final String defaultSchemeName = Messages
			.getString("ColorConfigData.Default"); //$NON-NLS-1$

	public final String systemColorName = Messages
			.getString("ColorConfigData.SystemColor"); //$NON-NLS-1$

	/**
	 * Four packed color values read from the backend when the instance is built;
	 * getDefaultSystemColor returns them by index 0 to 3.
	 */
	private long[] defaultSystemColor = new long[4];

	/**
	 * Labels of the 33 entries in entry order; its length sets colorConfigEntryCount and so the
	 * number of entries init creates.
	 */
	private static String[] colorConfigNameArray = {
			Messages.getString("ColorConfigData.DocColor"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.DocBoundaries"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.AppBackground"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.ObjectBoundaries"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.TableBoundaries"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.FontColor"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.Links"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.LinksVisited"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.Spell"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.WriterTextGrid"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.WriterFieldShadings"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.WriterIdxShadings"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.WriterDirectCursor"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.WriterNotesIndicator"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.WriterScriptIndicator"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.WriterSectionBoundaries"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.WriterPageBreaks"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.CalcGrid"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.CalcPageBreak"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.CalcPageBreakManual"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.CalcPageBreakAutomatic"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.CalcDetective"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.CalcDetectiveError"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.CalcReference"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.CalcNotesBackground"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.DrawGrid"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.BASICIdentifier"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.BASICComment"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.BASICNumber"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.BASICString"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.BASICOperator"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.BASICKeyword"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.Error") //$NON-NLS-1$
	};

	/**
	 * One localized name per entry index, read by getDefaultNameByIndex.
	 */
	public static String[] defaultColorNames = {
			Messages.getString("ColorConfigData.0"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.1"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.2"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.3"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.4"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.5"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.6"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.7"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.8"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.9"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.10"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.11"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.12"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.13"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.14"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.15"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.16"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.17"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.18"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.19"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.20"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.21"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.22"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.23"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.24"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.25"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.26"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.27"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.28"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.29"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.30"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.31"), //$NON-NLS-1$
			Messages.getString("ColorConfigData.32") //$NON-NLS-1$
	};

	/**
	 * Each string names a backend command; the methods below send it with a PropertyValue array of
	 * arguments, empty when the command takes none.
	 */
	private final String aInitColorConfigUrl = "SODCConfig:ColorConfig.InitColorConfig()"; //$NON-NLS-1$

	private final String aGetSchemeNameUrl = "SODCConfig:ColorConfig.GetSchemeName()"; //$NON-NLS-1$

	private final String aUpdateColorConfigUrl = "SODCConfig:ColorConfig.UpdateColorConfig()"; //$NON-NLS-1$

	private final String aChangeSchemeNameUrl = "SODCConfig:ColorConfig.ChangeScheme()"; //$NON-NLS-1$

	private final String aDeleteCurrentSchemeUrl = "SODCConfig:ColorConfig.DeleteCurrentScheme()"; //$NON-NLS-1$

	private final String aAddSchemeNameUrl = "SODCConfig:ColorConfig.AddSchemeName()"; //$NON-NLS-1$

	private final String aStoreColorConfigValueUrl = "SODCConfig:ColorConfig.StoreColorConfigValue()"; //$NON-NLS-1$

	private final String aCommitColorConfigUrl = "SODCConfig:ColorConfig.CommitColorConfig()"; //$NON-NLS-1$

	private final String aGetDefaultSystemColorUrl = "SODCConfig:ColorConfig.GetDefaultSystemColor()"; //$NON-NLS-1$

	private final String aIsVisibleStr = "Visible"; //$NON-NLS-1$

	private final String aNotVisibleStr = "Unvisible"; //$NON-NLS-1$

	/**
	 * Schemes as PropertyValues: Name holds the shown scheme name and Value a Boolean that is true
	 * for the current scheme.
	 */
	private static List colorSchemeNameList = new ArrayList();

	/**
	 * Index into colorSchemeNameList of the current scheme; like the lists it is static, so every
	 * caller shares it.
	 */
	private static int currentSchemeIndex = 0;

	/**
	 * One ColorConfigEntry per label, created by init and rewritten in place by updateColorConfig.
	 */
	private static List currentColorConfig = new ArrayList();

	private static SODCConfigSettings mConfigSettings = new SODCConfigSettings();

	private SODCColorTable colorTable = SODCColorTable.getColorTable();

	/**
	 * Set once the init message has been sent and cleared after a commit, so commitColorConfig
	 * knows to send init again first.
	 */
	private boolean bInitialized;

	private static ColorConfigData colorConfigData = null;

	private static Object lock = new Object();

	/**
	 * 33 entries; the backend's update feedback carries this plus seven slots.
	 */
	private static final int colorConfigEntryCount = colorConfigNameArray.length;

	/**
	 * Builds the instance on first call under the lock, so concurrent first calls create only one;
	 * its constructor already queries the backend for the default system colors.
	 */
	public static ColorConfigData getInstance() {
		synchronized (lock) {
			if (colorConfigData == null) {
				colorConfigData = new ColorConfigData();
			}
		}

		return colorConfigData;
	}

	private ColorConfigData() {
		loadDefaultSystemColor();
	}

	/**
	 * Order matters: the scheme list is loaded and the entries are created before
	 * updateColorConfig, which writes into entries by index.
	 */
	public void init() {
		this.initColorConfig();
		this.loadSchemeNameList();
		for (int i = 0; i < colorConfigEntryCount; i++) {
			currentColorConfig.add(new ColorConfigEntry(colorConfigNameArray[i],
					0, false));
		}
		this.updateColorConfig();
	}

	public String getColorConfigNameArray(int index) {
		return colorConfigNameArray[index];
	}

	public SODCColorTable getColorTable() {
		return colorTable;
	}

	public List getSchemeNameList() {
		return colorSchemeNameList;
	}

	public int getCurrentSchemeIndex() {
		return currentSchemeIndex;
	}

	public String getSchemeName(int index) {
		return ((PropertyValue) colorSchemeNameList.get(index)).Name;
	}

	public int getSchemeNameCount() {
		return colorSchemeNameList.size();
	}

	/**
	 * Ignores out-of-range indices and the current one; otherwise it flips the Boolean flags so
	 * only the new scheme is marked, then schemeChanged tells the backend and reloads the entries.
	 */
	public void setCurrentSchemeIndex(int currentSchemeIndex) {
		if (currentSchemeIndex >= 0
				&& currentSchemeIndex < colorSchemeNameList.size()
				&& currentSchemeIndex != this.currentSchemeIndex) {
			PropertyValue tempPropertyValue = (PropertyValue) colorSchemeNameList
					.get(currentSchemeIndex);
			((PropertyValue) colorSchemeNameList.get(this.currentSchemeIndex)).Value = new Boolean(
					false);
			tempPropertyValue.Value = new Boolean(true);
			this.currentSchemeIndex = currentSchemeIndex;
			this.schemeChanged(this.currentSchemeIndex);
		}
	}

	public void setColorConfigEntryValue(int index, int colorIndex,
			boolean isVisible) {
		ColorConfigEntry tempConfigEntry = (ColorConfigEntry) currentColorConfig
				.get(index);
		tempConfigEntry.setColorIndex(colorIndex);
		tempConfigEntry.setIsVisible(isVisible);
		return;
	}

	public ColorConfigEntry getColorConfigEntry(int index) {
		return (ColorConfigEntry) currentColorConfig.get(index);
	}

	private void initColorConfig() {
		mConfigSettings.sendConfigMsg(aInitColorConfigUrl, new PropertyValue[0]);
		bInitialized = true;
	}

	/**
	 * Replaces the list with the backend's schemes and shows the one named Default, in any letter
	 * case, under its localized name. The scheme whose Value is true becomes current: the last one
	 * if several are, while the previous index stays if none is.
	 */
	private void loadSchemeNameList() {

		PropertyValue schemeNameArray[] = mConfigSettings
				.sendConfigMsgWithFeedback(aGetSchemeNameUrl,
						new PropertyValue[0]);
		colorSchemeNameList.clear();
		for (int i = 0; i < schemeNameArray.length; i++) {
			if (schemeNameArray[i].Name.equalsIgnoreCase("Default")) { //$NON-NLS-1$
				schemeNameArray[i].Name = Messages
						.getString("AppearanceEditor.DefaultName"); //$NON-NLS-1$
			}
			colorSchemeNameList.add(schemeNameArray[i]);
			if ((Boolean) schemeNameArray[i].Value) {
				currentSchemeIndex = i;
			}
		}
	}

	private void loadColorConfig() {
		this.loadSchemeNameList();
	}

	public void deleteCurrentScheme() {
		// Cannot delete the last remaining scheme
		if (colorSchemeNameList.size() > 1) {
			int tempCurrentSchemeIndex;
			// The new current scheme is the previous one, or for the first scheme the next one,
			// which is first (index 0) once the old one is removed.
			if (currentSchemeIndex > 1) {
				tempCurrentSchemeIndex = currentSchemeIndex - 1;
			} else {
				tempCurrentSchemeIndex = 0;
			}
			// Example: with four schemes and index 3 current, index 2 is marked and becomes
			// current; with index 0 current, index 1 is marked and becomes index 0 after removal.
			int target = currentSchemeIndex == 0 ? 1 : tempCurrentSchemeIndex;
			((PropertyValue) colorSchemeNameList.get(target)).Value = new Boolean(
					true);
			// The change message and the entry reload for the target come before the delete
			// message for the old scheme.
			this.schemeChanged(target);
			PropertyValue propertyValue[] = new PropertyValue[1];
			propertyValue[0] = new PropertyValue();
			// The name is read while currentSchemeIndex still points at the scheme being removed,
			// because the list changes only after the message is sent.
			propertyValue[0].Name = this.getSchemeName(currentSchemeIndex);
			mConfigSettings.sendConfigMsg(aDeleteCurrentSchemeUrl,
					propertyValue);
			colorSchemeNameList.remove(currentSchemeIndex);
			// Removal shifts later schemes down one, so the target keeps its index when it is before
			// the removed one and takes index 0 when it followed the first.
			currentSchemeIndex = tempCurrentSchemeIndex;
		}
	}

	/**
	 * Reads all slots from the backend and stores each kept one into its entry. A Name of Visible
	 * sets visibility, and the Value is parsed as a long and mapped to a color-table index. The
	 * modified flag is then cleared, so loaded values are not sent back by storeColorConfigValue.
	 */
	public void updateColorConfig() {
		PropertyValue listenerArray[];
		listenerArray = mConfigSettings.sendConfigMsgWithFeedback(
				aUpdateColorConfigUrl, new PropertyValue[0]);
		// The feedback holds 7 more values than there are entries; those are skipped
		for (int j = 0; j < colorConfigEntryCount + 7; j++) {
			// The skipped slots are 8, 18 to 21, 31 and 32, seven in all, which leaves exactly 33
			// slots for the 33 entries.
			if (j == 8 || j == 31 || j == 32 || (j > 17 && j < 22)) {
				continue;
			}
			boolean tempIsVisible = listenerArray[j].Name.equals(aIsVisibleStr);
			long colorValue = Long.valueOf(listenerArray[j].Value.toString())
					.longValue();
			int tempColorIndex = colorTable.colorToIndex(colorValue);
			int updateIndex = getUpdateIndex(j);
			this.setColorConfigEntryValue(updateIndex, tempColorIndex,
					tempIsVisible);
			((ColorConfigEntry) currentColorConfig.get(updateIndex))
					.clearModified();
		}
	}

	/**
	 * Maps a kept slot to its entry by subtracting the skipped slots below it: slot 9 gives 8,
	 * slot 22 gives 17, slot 33 gives 26.
	 */
	private int getUpdateIndex(int idx) {
		if (idx < 8) {
			return idx;
		} else if (idx < 18) {
			return idx - 1;
		} else if (idx < 31) {
			return idx - 5;
		} else {
			return idx - 7;
		}
	}

	/**
	 * Inverse of getUpdateIndex for entries 0 to 32, so values are stored under the slot numbers
	 * they were read from: entry 8 gives slot 9, entry 17 gives 22, entry 26 gives 33.
	 */
	private int getStoreIndex(int idx) {
		if (idx < 8) {
			return idx;
		} else if (idx < 17) {
			return idx + 1;
		} else if (idx < 26) {
			return idx + 5;
		} else {
			return idx + 7;
		}
	}

	/**
	 * defaultColorNames is indexed like the entries (one name per entry, as the appearance page
	 * reads it), so the entry index is used as it is.
	 */
	public String getDefaultNameByIndex(int index) {
		return defaultColorNames[index];
	}

	/**
	 * Rejects an empty name and any exact, case-sensitive match with an existing scheme name.
	 */
	public boolean checkSchemeName(String schemeName) {
		if(schemeName.length() == 0) {
			return false;		
		}
		for (int i = 0; i < colorSchemeNameList.size(); i++) {
			if (this.getSchemeName(i).equals(schemeName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Pending edits are stored to the current scheme first, because switching below reloads every
	 * entry and clears the modified flags. The new element starts with no Value;
	 * setCurrentSchemeIndex marks it true and always switches, since the current index is below
	 * the new last index.
	 */
	public void addSchemeName(String schemeName) {
		if (!this.checkSchemeName(schemeName)) {
			return;
		}
		this.storeColorConfigValue();
		PropertyValue[] propertyValues = new PropertyValue[1];
		propertyValues[0] = new PropertyValue();
		propertyValues[0].Name = schemeName;
		mConfigSettings.sendConfigMsg(aAddSchemeNameUrl, propertyValues);
		colorSchemeNameList.add(propertyValues[0]);
		this.setCurrentSchemeIndex(colorSchemeNameList.size() - 1);
	}

	/**
	 * Counts modified entries first to size the array exactly. Each element is named by the
	 * entry's slot number as a decimal string and holds the color as a long from the color table,
	 * so a modified entry 17 goes out as Name "22". Visibility is not sent, and with no changes an
	 * empty array is still sent.
	 */
	public void storeColorConfigValue() {
		int modifiedCount = 0;
		for (int i = 0; i < colorConfigEntryCount; i++) {
			ColorConfigEntry tempConfigEntry = (ColorConfigEntry) currentColorConfig
					.get(i);
			if (tempConfigEntry.isModified()) {
				modifiedCount++;
			}
		}
		PropertyValue tempPropertyValues[] = new PropertyValue[modifiedCount];
		int index = 0;
		for (int i = 0; i < colorConfigEntryCount; i++) {
			ColorConfigEntry tempConfigEntry = (ColorConfigEntry) currentColorConfig
					.get(i);
			if (tempConfigEntry.isModified()) {
				tempPropertyValues[index] = new PropertyValue();
				tempPropertyValues[index].Name = new Integer(getStoreIndex(i))
						.toString();
				tempPropertyValues[index].Value = new Long(colorTable
						.indexToLong(tempConfigEntry.getColorIndex()));
				index++;
			}
		}
		mConfigSettings.sendConfigMsg(aStoreColorConfigValueUrl,
				tempPropertyValues);
	}

	/**
	 * Sends init first when no session is open, then stores the modified values and sends the
	 * commit.
	 */
	public void commitColorConfig() {
		if (!bInitialized) {
			this.initColorConfig();
		}
		this.storeColorConfigValue();
		mConfigSettings.sendConfigMsg(aCommitColorConfigUrl, new PropertyValue[0]);
		bInitialized = false;
	}

	/**
	 * Sends the chosen scheme's name to the backend and then rereads every entry, so the entries
	 * always reflect the scheme just selected.
	 */
	public void schemeChanged(int schemeNumber) {
		PropertyValue propertyValue[] = new PropertyValue[1];
		propertyValue[0] = new PropertyValue();
		propertyValue[0].Name = this.getSchemeName(schemeNumber);
		mConfigSettings.sendConfigMsg(aChangeSchemeNameUrl, propertyValue);
		this.updateColorConfig();
	}

	/**
	 * Takes the Value of the first four returned PropertyValues, parsed from their string form as
	 * longs; the backend must return at least four.
	 */
	public void loadDefaultSystemColor() {
		PropertyValue propertyValue[] = mConfigSettings
				.sendConfigMsgWithFeedback(aGetDefaultSystemColorUrl,
						new PropertyValue[0]);
		for (int i = 0; i < defaultSystemColor.length; i++) {
			defaultSystemColor[i] = Long.valueOf(propertyValue[i].Value.toString());
		}
	}

	public long getDefaultSystemColor(int index) {
		return defaultSystemColor[index];
	}

	/**
	 * Runs the operations in order against the backend and changes its state. It switches to
	 * scheme 1, deletes the then-current scheme, adds a scheme named Eclipse, sets entry 0 to
	 * color index 10 and hidden, then stores and commits; the loops only fetch elements.
	 */
	public void TestAll() {
		int i;
		// Test loadSchemeNameList
		this.loadSchemeNameList();
		PropertyValue tempScheme;
		for (i = 0; i < colorSchemeNameList.size(); i++) {
			tempScheme = (PropertyValue) colorSchemeNameList.get(i);
		}

		// Test updateColorConfig
		this.updateColorConfig();
		for (i = 0; i < colorConfigEntryCount; i++) {
			ColorConfigEntry tempEntry = (ColorConfigEntry) currentColorConfig
					.get(i);
		}

		// Test setCurrentSchemeIndex and schemeChanged
		this.setCurrentSchemeIndex(1);
		for (i = 0; i < colorSchemeNameList.size(); i++) {
			tempScheme = (PropertyValue) colorSchemeNameList.get(i);
		}
		for (i = 0; i < colorConfigEntryCount; i++) {
			ColorConfigEntry tempEntry = (ColorConfigEntry) currentColorConfig
					.get(i);
		}

		// Test deleteCurrentScheme
		this.deleteCurrentScheme();
		for (i = 0; i < colorSchemeNameList.size(); i++) {
			tempScheme = (PropertyValue) colorSchemeNameList.get(i);
		}

		// Test addSchemeName
		this.addSchemeName(new String("Eclipse"));
		for (i = 0; i < colorSchemeNameList.size(); i++) {
			tempScheme = (PropertyValue) colorSchemeNameList.get(i);
		}

		// Test setColorConfigEntryValue
		this.setColorConfigEntryValue(0, 10, false);

		// Test storeColorConfigValue and commitColorConfig
		this.storeColorConfigValue();
		this.commitColorConfig();
	}
}
