package com.ibm.superodc.internal.core.postcfg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Turns a per-user preload on or off at login: on Windows through a config file, a Run registry
 * value and preload.exe; on Linux through a GNOME session-manual entry and a KDE Autostart script.
 */
public class SodcPreloadConfig
{
    private String   m_szUserPathForLinux;	
    private String   m_szUserPathForWindows;	    	
    private String   m_szExePath;
    private String   m_szLibPath;
    private boolean  haveGnomeArgument;

    /**
     * Every field is reset before the setters run, so a null argument leaves that path null and
     * later string concatenation yields "null/...".
     */
    SodcPreloadConfig(String szUserPathForLinux, String szExePath, String szLibPath, String szUserPathForWindows)
    {
    	m_szUserPathForLinux = null;
    	m_szUserPathForWindows = null;
        m_szExePath = null;
        m_szLibPath = null;        
        haveGnomeArgument = false;
     
        setUserPathForLinux(szUserPathForLinux);
        setUserPathForWindows(szUserPathForWindows);
        setExePath(szExePath);
        setLibPath(szLibPath);
    }

    //
    // Enable preload method.
    //
    public boolean enablePreload(boolean bIsWindows) 
    {
        // Enabling always disables first, so an existing registry value, Autostart script or
        // running process is replaced rather than duplicated.
        if (bIsWindows) {
            disableWin_Impl();
            enableWin_Impl();
        } else {
        	// Set before disableLnx_Impl so WriteGnomeForDisable keeps the four lines after each
        	// marker; that call then stores whether a marker was found, which writeGnome reads to
        	// skip adding a second block.
        	haveGnomeArgument = true;
            disableLnx_Impl();
            enableLnx_Impl();
        }

        return true;
    }

    //
    // Disable preload method.
    //
    public boolean disablePreload(boolean bIsWindows) 
    {
        if (bIsWindows) {
            disableWin_Impl();
        } else {
            disableLnx_Impl();
        }

        return true;
    }

    //
    // Enable local preload method for windows.
    //
    private boolean enableWin_Impl() 
    {
    	//
    	// Create config file in user profile.
    	//
    	writeWindows(getUserPathForWindows() + "preload.cfg", getLibPath());
    	//
    	// change registry (root key 0x80000001, HKEY_CURRENT_USER)
    	//
    	RegEditor.regDBSetKeyValueEx("", -2147483647, "Software\\Microsoft\\Windows\\CurrentVersion\\Run",  //$NON-NLS-1$ //$NON-NLS-2$
            "SODCPreLoad", getExePath() + "preload.exe " + getUserPathForWindows()); //$NON-NLS-1$

        // The exe path is used as a plain prefix, so it must end in a separator; the Windows user
        // path must too, since "preload.cfg" is appended to it directly.
        String[] cmdarray = new String[2];
        //
        // Start now too.
        //
        cmdarray[0] = getExePath() + "preload.exe";  //$NON-NLS-1$
        cmdarray[1] = getUserPathForWindows();
    	// Launch failures are ignored; the registry value still starts preload at the next login.
    	try { Runtime.getRuntime().exec(cmdarray); }  catch (Exception e) {}

        return true;
    }

    //
    // Disable local preload method for windows.
    //
    private boolean disableWin_Impl() 
    {
        //
        // change registry (root key 0x80000001, HKEY_CURRENT_USER)
        //
    	RegEditor.regDeleteValue("", -2147483647, "Software\\Microsoft\\Windows\\CurrentVersion\\Run",  //$NON-NLS-1$ //$NON-NLS-2$
            "SODCPreLoad"); //$NON-NLS-1$
    
        return true;
    }

    //
    // Enable local preload method for Linux.
    //
    private boolean enableLnx_Impl() 
    {
        enableGnome_Impl();
        enableKDE_Impl();

        String[] cmdarray = new String[2];

        //
        // Start it now too.
        //
        cmdarray[0] = "sh";  //$NON-NLS-1$
        // The GNOME restart command runs this same KDE Autostart script, so enableKDE_Impl must
        // have written it before this point.
        cmdarray[1] = getUserPathForLinux() + "/.kde/Autostart/preload.sh"; //$NON-NLS-1$
            try { Runtime.getRuntime().exec(cmdarray); }  catch (Exception e) {} 	    
        
        return true;
    }

    //
    // Disable local preload method for Linux.
    //
    private boolean disableLnx_Impl() 
    {
        disableGnome_Impl();
        disableKDE_Impl();

        String[] cmdarray = new String[4];

        //
        // Stop it now: every process whose command line names SodcPreload.
        //
        cmdarray[0] = "pkill"; //$NON-NLS-1$
        cmdarray[1] = "-9"; //$NON-NLS-1$
        cmdarray[2] = "-f"; //$NON-NLS-1$
        cmdarray[3] = "SodcPreload"; //$NON-NLS-1$
            // Waited for, so that enabling starts the new preload only after the old one is gone.
            try { Runtime.getRuntime().exec(cmdarray).waitFor(); }  catch (Exception e) {} 

        return true;
    }

    //
    // Enable "preload" for Gnome
    //
    // Goal:
    //     Make "preload" start after login,
    //

    private boolean enableGnome_Impl() 
    {
		//
		// create ".gnome2" if need.
		//
	    try{
	        File d=new File(getUserPathForLinux()+"/.gnome2");  //$NON-NLS-1$
			// mkdir creates one level only, so the user path itself must already exist.
			if(!d.exists()) d.mkdir();
		}
		catch(Exception e){}


		//
		// Write info to ~/.gnome2/session-manual
		//
		String               szDataFile;
		
		szDataFile = getUserPathForLinux() + "/.gnome2/session-manual"; //$NON-NLS-1$

		// Section header used only when the file has no num_clients line, making this the first
		// and only client (index 0).
		Vector<String> list = new Vector<String>();

		// [~/.gnome2/session-manual]
		list.clear();

		// .KWMSession:
		list.add(""); //$NON-NLS-1$
		list.add("[Default]");  //$NON-NLS-1$
		list.add("num_clients=3");  //$NON-NLS-1$

		// Lines written after the marker, each prefixed with a client index; i / 3 maps three
		// lines to one client, so with num_clients=3 these get index 3.
		Vector<String> list2 = new Vector<String>();
		
		// .KWMSession:
		// [Default]
		// num_clients=3
		// 0,RestartStyleHint=3
		// 0,Priority=50
		// 0,RestartCommand=xxxxxx

		list2.clear();
		list2.add(",RestartStyleHint=3");  //$NON-NLS-1$
		list2.add(",Priority=50");  //$NON-NLS-1$
		list2.add(",RestartCommand=sh " + getUserPathForLinux() + "/.kde/Autostart/preload.sh"); //$NON-NLS-1$ //$NON-NLS-2$

		writeGnome(szDataFile, list, list2);

		return true;
	}

	private boolean disableGnome_Impl() 
	{
		//
		// Remove the preload entries from ~/.gnome2/session-manual
		//
		try {
			File d=new File(getUserPathForLinux()+"/.gnome2");  //$NON-NLS-1$
			// Without ~/.gnome2 there is no session file to clean, so nothing is rewritten, and no
			// marker was found.
			if (!d.exists()) {
				haveGnomeArgument = false;
				return false;
			}
		} catch(Exception e){
			e.printStackTrace();
		}

		WriteGnomeForDisable(this.getUserPathForLinux()+"/.gnome2/session-manual");

		return true;
	}

	//
	// Enable "preload" for KDE
	//
	// Goal:
	//     Make "preload" start after login,
	//
	private boolean enableKDE_Impl() 
	{
		//
		// create ".kde" if need.
		//
	    try{
	        File d=new File(getUserPathForLinux()+"/.kde");  //$NON-NLS-1$
			if(!d.exists()) d.mkdir();

	        d=new File(getUserPathForLinux()+"/.kde/Autostart");  //$NON-NLS-1$
			if(!d.exists()) d.mkdir();
		}
		catch(Exception e){e.printStackTrace();}

		//
		// Create preload.sh
		//
		String szDataFile;
		szDataFile = getUserPathForLinux() + "/.kde/Autostart/preload.sh"; //$NON-NLS-1$

		Vector<String> list = new Vector<String>();

		list.clear();
		list.add("#!/bin/sh");  //$NON-NLS-1$
		list.add(""); //$NON-NLS-1$
		// The grep line itself is counted, so a count of 1 or less means preload is not already
		// running.
		list.add("PROCNUM=`ps xww | grep SodcPreload | cut -c1-5 | wc -l`"); //$NON-NLS-1$
		list.add("if [ $PROCNUM -le \"1\" ] ; then"); //$NON-NLS-1$
		list.add("    export LD_LIBRARY_PATH=\"" + getLibPath() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		// The script runs with the JVM of the configuring process, using the exe path as the
		// classpath.
		list.add("    \"" + System.getProperty("java.home") + "/bin/java\" -cp \"" + getExePath()  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			    + "\" SodcPreload"); //$NON-NLS-1$
		list.add("fi"); //$NON-NLS-1$

		writeKDE(szDataFile, list);
		
		return true;
	}

	private boolean disableKDE_Impl() 
	{ 
		//
		// Delete preload.sh
		//
		try{
			File f = new File(getUserPathForLinux() + "/.kde/Autostart/preload.sh"); //$NON-NLS-1$
			if (f.exists()) f.delete();
		} 
		catch( Exception e ){}
	
		return true;
	}

	private void setExePath(String sz)
	{
		m_szExePath = sz; 
	}

	private String getExePath()
	{
		return m_szExePath; 
	}
	
	private void setLibPath(String sz)
    {
        m_szLibPath = sz;
    }

    private String getLibPath()
    {
        return m_szLibPath;
    }

	private boolean writeGnome(String szDataFile, Vector<String> sectionLines, Vector<String> clientLines)
    {
        // When the disable pass saw a marker, this flag is true and the file is left alone, so the
        // existing entry is kept rather than written twice.
        if (this.haveGnomeArgument==true) return true ;
        boolean bUpdate = false;

    	try {
    		File   fReal;

    		fReal = new File(szDataFile);
    		
    		// The current file is moved to .tmp and read from there while the real path is
    		// rewritten; if it is missing, an empty .tmp makes the read loop finish at once.
    		if (fReal.exists()){
    			fReal.renameTo(new File(szDataFile + ".tmp"));  //$NON-NLS-1$ 
    		}else{
    			new File(szDataFile + ".tmp").createNewFile();  //$NON-NLS-1$
    		}
    		fReal.createNewFile();
    	} catch (IOException e) {
    	}

        BufferedReader inBuf = null;
        BufferedWriter outBuf = null;

        String szBuffer;
    	int    iTotal2 = 0;
    	try {
    		
    		boolean bExistSec = false;
    		File   fTemp;

    		inBuf = new BufferedReader(
    			new FileReader(szDataFile + ".tmp"));  //$NON-NLS-1$
    		outBuf = new BufferedWriter(
    			new FileWriter(szDataFile));

    		szBuffer = inBuf.readLine();
    		while (szBuffer != null) {
    			// Insert the entries where the section holding "num_clients" ends.
    			if (bExistSec) {
    				// The entries go where the num_clients section ends: at the first blank line
    				// or at the next "[" header.
    				if ((szBuffer.trim().length() == 0)
    					|| (szBuffer.trim().charAt(0) == '[')) {

    					outBuf.write("#Preload for SODC\n"); //$NON-NLS-1$

    					for (int i = 0; i < clientLines.size(); i++) {
    						outBuf.write(
    							String.valueOf(iTotal2 + (i / 3))+ 
    							clientLines.elementAt(i) + "\n"); //$NON-NLS-1$
    					}

    					bExistSec = false;
    					bUpdate = true;
    				}
    			}

    			// A line must be longer than 12 characters before the first 11 are compared, so
    			// "num_clients=" with no digits is never parsed.
    			if (szBuffer.trim().length() > 12) {
    				if ("num_clients".equalsIgnoreCase(  //$NON-NLS-1$
    					szBuffer.substring(0, 11))) {

    					// Parses after "num_clients=". For example, "num_clients=3" yields 3, the
    					// line is rewritten as 4, and the new entries take index 3.
    					iTotal2 = (new Integer(
    										szBuffer.substring(12, 
    														szBuffer.length())))
    								.intValue();
    					szBuffer = "num_clients=" + String.valueOf(iTotal2 + 1);  //$NON-NLS-1$
    					bExistSec = true;
    				}
    			}

    			outBuf.write(szBuffer + "\n");  //$NON-NLS-1$

    			szBuffer = inBuf.readLine();
    		}

    		// The section holding "num_clients" runs to the end of the file.
    		if (bExistSec && (szBuffer == null)) {
    			outBuf.write("#Preload for SODC\n"); //$NON-NLS-1$

    			for (int i = 0; i < clientLines.size(); i++) {
    				outBuf.write(
    					String.valueOf(iTotal2 + (i / 3))+ 
    					clientLines.elementAt(i) + "\n"); //$NON-NLS-1$
    			}

    			bUpdate = true;
    			bExistSec = false;
    		}
    		
    		// Generate "num_clients" section
    		//
    		if (!bUpdate) {
    			bExistSec = true;

    			// [~/.gnome2/session-manual]
    			//
    			for (int i = 0; i < sectionLines.size(); i++) {
    				outBuf.write(sectionLines.elementAt(i) + "\n"); //$NON-NLS-1$
    			}

    			outBuf.write("#Preload for SODC\n"); //$NON-NLS-1$

    			// %d,RestartStyleHint ....
    			//
    			for (int i = 0; i < clientLines.size(); i++) {
    				outBuf.write(String.valueOf(i / 3) +
    						clientLines.elementAt(i) + "\n"); //$NON-NLS-1$
    			}
    		}

    		inBuf.close();
    		outBuf.close();

    		fTemp = new File(szDataFile + ".tmp"); //$NON-NLS-1$
    		if (fTemp.exists()) {
    			fTemp.delete();
    		}

    		return true;
    	} catch (IOException e) {
    		return false;
    	}
    }

	private boolean WriteGnomeForDisable(String szDataFile) 
	{
	    try {
	        File   fReal;

	        fReal = new File(szDataFile);
	        if (fReal.exists()){
	        	fReal.renameTo(new File(szDataFile + ".tmp")); //$NON-NLS-1$
	        }
	        fReal.createNewFile();
	    } catch (IOException e) {
	    }

		BufferedReader inBuf = null;
		BufferedWriter outBuf = null;

		/* copy the file, dropping the "#Preload for SODC" entries */
	    try {
	        boolean bGetSection = false; 

	    	inBuf = new BufferedReader(new FileReader(szDataFile + ".tmp")); //$NON-NLS-1$
	    	outBuf = new BufferedWriter(new FileWriter(szDataFile));

	        String tmp;
	        tmp = inBuf.readLine();
	        while(tmp != null){
	        	
	        	// Drops the marker together with the four lines after it: the three preload
	        	// entries and the one line that follows. That line is lost too, unless it is at
	        	// end of file.
	        	if (tmp.trim().equalsIgnoreCase("#Preload for SODC")) {
	        		bGetSection =  true;
	        		//skip the other sodc item
	        		if (this.haveGnomeArgument==false)
	        		{
	        			// Only when the enable path cleared nothing beforehand; if
	        			// haveGnomeArgument is true, the marker and its entries are copied through
	        			// unchanged.
	        			for (int i = 0; i < 4; i++) {
		    				tmp = inBuf.readLine();
		    			}
		        		if(tmp == null) {
		        			break;
		        		}
	        		}
		    	}
		        outBuf.write(tmp + "\n");//$NON-NLS-1$
		        tmp = inBuf.readLine();
	        }

	        this.haveGnomeArgument = bGetSection;
	        
	        inBuf.close();
	        outBuf.close();

	        File fTemp = new File(szDataFile + ".tmp");  //$NON-NLS-1$
	        if (fTemp.exists()) {
	        	fTemp.delete();
	        }
	    } catch (IOException e) {
	    	// no session file to read: no marker was found
	    	this.haveGnomeArgument = false;
	    	return false;
	    }

	    return true;
	}

	private boolean writeKDE(String szDataFile, Vector<String> list)
    {
		File fReal;
    	
    	try {
    		fReal = new File(szDataFile);
    		// The script is always rewritten from scratch instead of being merged.
    		if (fReal.exists()) fReal.delete();

    		fReal.createNewFile();
    		
    		BufferedWriter outBuf = null;
    		
    		fReal = null;
    		
    		outBuf = new BufferedWriter(new FileWriter(szDataFile));

    		for (int i = 0; i < list.size(); i++) {
    			outBuf.write(list.elementAt(i) + "\n"); //$NON-NLS-1$

    		}

    		outBuf.close();

    		//
    		// For non-windows OS, set "rwx"
    		//
    		String[] cmdarray = new String[3];
    	    cmdarray[0] = "chmod";  //$NON-NLS-1$
    	    cmdarray[1] = "a+x";  //$NON-NLS-1$
    	    cmdarray[2] = szDataFile;
    	    
    	    // chmod runs asynchronously and its result is not checked; enableLnx_Impl runs the
    	    // script through "sh", so it does not depend on the mode.
    	    Runtime.getRuntime().exec(cmdarray);

    	    return true;
    	} catch (IOException e) {
    		return false;
    	}
    }

	private boolean writeWindows(String szDataFile, String szPath)
    {
    	try {
    		File fReal;
    		
    		fReal = new File(szDataFile);
    		if (fReal.exists()) fReal.delete();

    		fReal.createNewFile();
    		
    		BufferedWriter outBuf = null;
    		
    		fReal = null;
    		
    		outBuf = new BufferedWriter(new FileWriter(szDataFile));

    		outBuf.write(szPath + "\n");     //$NON-NLS-1$
    		outBuf.close();

    		return true;
    	} catch (IOException e) {
    		return false;
    	}
	}

	private void setUserPathForLinux( String Path )
	{
		m_szUserPathForLinux = Path;
	}

	private String getUserPathForLinux( )
	{
		return m_szUserPathForLinux;
	}
	
	private void setUserPathForWindows( String Path )
	{
		m_szUserPathForWindows = Path;
	}

	private String getUserPathForWindows( )
	{
		return m_szUserPathForWindows;
	}

}
