/*
 * Keeps an in-memory copy of an INI-style file as two ordered lists: one of sections, and one of
 * name=value items, each tagged with its section name. parse fills the lists and remembers the
 * file's absolute path; the add, change, delete and lookup methods read or edit the lists; write
 * then rewrites that same path. Lookups match section and item names case-insensitively. An item
 * is only reached when a section of the same name is in the section list.
 */
package com.ibm.superodc.internal.core.postcfg;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

 //////////////////////////////////////////////////////////////////////////////

/**
 * This class manages cfg files.
 * <p>
 * This class works as a Dom tree of cfg file.
 * <p>
 * You can insert items and sections which not exist.
 * <p>
 * You can get values of exist items and delete exist items.
 * <p>
 * You can write the cfg content back to the parsed file.
 */

//////////////////////////////////////////////////////////////////////////////

public class CfgFile
{
	//Item and Section are to help entering cfg file
	private class Item
	{
		/**
		 * The fields start as "" so that the getters return non-null text until a caller sets
		 * null.
		 */
		private String sectionName = new String("");
		private String itemName = new String("");
		private String itemValue = new String("");

       public String getValue()
        {
            return itemValue;
        }

		public boolean setValue( String str )
		{
			try
			{
				this.itemValue = str;
			}
			catch( Exception e )
			{
			    return false;
			}

			return true;
		}

		public boolean changeValue( String str )
		{
		    try
		    {
		        itemValue = str;
		    }
		    catch( Exception e )
		    {
		        return false;
		    }

		    return true;
		}

		public String getSectionName()
        {
            return sectionName;
        }

		public boolean setSectionName( String str )
        {
            try
            {
                this.sectionName = str;
            }
            catch( Exception e )
            {
                return false;
            }

            return true;
        }

		public String getName()
		{
		    return itemName;
		}

		public boolean setName( String str )
		{
			try
			{
		        this.itemName = str;
			}
		    catch( Exception e )
			{
				return false;
			}

			return true;
		}

	}

 //////////////////////////////////////////////////////////////////////////////

	private class Section
	{
		private String sectionName = new String(""); //name of Section

		public boolean setName( String str )
		{
			try
	        {
				sectionName = str;
			}
			catch( Exception e )
			{
				return false;
			}

			return true;
		}

		public String getName()
		{
			return sectionName;
		}
	}

 //////////////////////////////////////////////////////////////////////////////

	private String CFGFILENAME = "";
	/**
	 * Items in file order. Each item refers to its section by name only, not by reference, so
	 * renaming or removing a section does not update its items.
	 */
	private Vector items = new Vector();		//to hold all Items
	private Vector sections = new Vector();	//to hold all Sections

//////////////////////////////////////////////////////////////////////////////

	public boolean emptyFile()
	{
		// Clears both lists but keeps CFGFILENAME, so a write afterwards empties the file on disk.
		try
		{
			sections.clear();
			items.clear();
		}
		catch( Exception e )
		{
			return false;
		}

		return true;
	}

 //////////////////////////////////////////////////////////////////////////////

	public boolean parse( String szFileName ) throws IOException
	{
		CfgFile.Section CInsSe = null;			//pause for creating Sections
		CfgFile.Item CInsIte = null;			//pause for creating Items
		File f = new File( szFileName );

		// A missing file is created empty and the model is cleared, so a new path parses as an
		// empty configuration.
		if( f.exists() == false )
		{
			f.createNewFile();
			CFGFILENAME = f.getAbsolutePath();
			emptyFile();
			return true;
		}

		RandomAccessFile raf = null;
		String szStr = "";

		try
		{
			raf = new RandomAccessFile( f.getAbsolutePath(), "r" );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return false;
		}

		// Set only after the file has opened, so a failed open keeps the previous path.
		CFGFILENAME = f.getAbsolutePath();
		// Name of the current section. It is "" until the first header, so items above any header
		// belong to section "".
		String sTemp = "";

		while( true )
		{
			try
			{
				szStr = raf.readLine();
				if( szStr == null )
				{
					raf.close();
					return true;
				}
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}

			if( szStr.startsWith( "[" ) )
			{							//if a new section
				CInsSe = new Section();
				// Drops the first and the last character; e.g. "[Main]" gives "Main".
				sTemp =szStr.substring(1,szStr.length()-1);
				CInsSe.setName( sTemp );	//set the name of section
				sections.add( CInsSe );		//add it to the sections
			}

			// Blank lines are skipped and not stored, so write does not reproduce them.
			if( (!szStr.trim().startsWith( "[" )) && (!szStr.equals( "" )) )
			{	//not section
				CInsIte = new Item();
				CInsIte.setSectionName(sTemp);

				// Splits at the first "=", so "path=a=b" gives name "path" and value "a=b". A line
				// without "=" becomes an item with an empty value and is written back as "name=".
				if( szStr.indexOf( "=" ) != -1 )
			    {						//item exist
		    		CInsIte.setName( szStr.substring( 0, szStr.indexOf( "=" ) ) );
					CInsIte.setValue( szStr.substring( szStr.indexOf( "=" ) + 1, szStr.length() ) );
			    }
			    else
				{						//item not exist
					CInsIte.setName( szStr );
					CInsIte.setValue( "" );
				}

				items.add( CInsIte );
			}
		}
	}

//////////////////////////////////////////////////////////////////////////////////

	public boolean write()
	{
		try
		{
			// Deletes and recreates the file, then truncates it, so the old contents are replaced,
			// not merged.
			File f = new File( CFGFILENAME );

			if(f.exists())
			{
				f.delete();
		    }

			f.createNewFile();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}

		RandomAccessFile raf = null;

		try
		{
			raf = new RandomAccessFile( CFGFILENAME, "rw" ); //openfile
			raf.setLength(0);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		try // attempt
		{
			for( int iCount1 = 0; iCount1 < items.size(); iCount1++ )
			{								//items before the first section, unless a section "[]" holds them
				CfgFile.Item CInsIte =  (CfgFile.Item )items.elementAt( iCount1 );

				// getItemNumber("") returns -1 only when no section named "" exists. Otherwise
				// these items are written under their "[]" header in the loop below, and skipping
				// them here keeps them from being written twice.
				if( CInsIte.getSectionName().length() == 0 && getItemNumber( "" ) < 0 )
				{
					// writeBytes keeps only the low byte of each char, and each line ends with CR
					// LF.
					raf.writeBytes( new StringBuffer().append( CInsIte.getName()).append( "=" ).append( CInsIte.getValue() ).toString() );
					raf.writeByte( 0x0D );
					raf.writeByte( 0x0A );
				}
			}

			for( int iCount = 0; iCount < sections.size(); iCount++ )
			{								//for all the sections
				CfgFile.Section CInsSe = (CfgFile.Section )sections.elementAt( iCount );

				try
				{
					//place sections
					raf.writeBytes( new StringBuffer().append( "[" ).append( CInsSe.getName()).append( "]" ).toString() );
					raf.writeByte( 0x0D );
					raf.writeByte( 0x0A );

					for( int iCount1 = 0; iCount1 < items.size(); iCount1++ )
					{							//for all the items
						CfgFile.Item CInsIte =  (CfgFile.Item )items.elementAt( iCount1 );

						// Compares trimmed names exactly, so an item is written under each header
						// whose trimmed name equals its section name.
						if( CInsSe.getName().trim().equals( CInsIte.getSectionName().trim() ) ) //items in this section
						{
							raf.writeBytes( new StringBuffer().append( CInsIte.getName()).append( "=" ).append( CInsIte.getValue() ).toString() );
							raf.writeByte( 0x0D );
							raf.writeByte( 0x0A );
						}
					}
				}
				catch( IOException e )
				{
					e.printStackTrace();
					return false;
				}
			} // for

			raf.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}


 //////////////////////////////////////////////////////////////////////////////

	public boolean delSection( String szStr )
	{
		try
		{
			for( int iCount = 0; iCount < sections.size(); iCount++ )
			{						//search for such a section
				// Only the first section matching the name, in any case, is removed.
				if( ((Section )sections.elementAt( iCount )).getName().toLowerCase().equals( szStr.toLowerCase() ) )
				{
					sections.remove( iCount );
					//find it, remove it

					for( int iCount1 = 0; iCount1 < items.size(); iCount1++ )
					{							//also
						// Every item of that section goes. Decrementing iCount1 rechecks the
						// element that shifted into the removed slot, so runs of adjacent matches
						// are all removed.
						if( ((Item )items.elementAt( iCount1 )).getSectionName().toLowerCase().equals( szStr.toLowerCase() ) )
						{
							items.remove( iCount1 ); //remove all its items
							iCount1--;
						}
					}

					return true;
				}
			}

			return false;	// fail to delete
		}
		catch( Exception e )
		{
			return false;	// fail to delete
		}
	}

 //////////////////////////////////////////////////////////////////////////////

	public boolean addSection( String sNew )
	{

		try
	    {
			if( sections.size() != 0 ) 	//not the first section
			{
				for( int iCount = 0; iCount < sections.size(); iCount++ )
				{					//search for the section
					// The duplicate check ignores case: with "Main" present, adding "MAIN" returns
					// false.
					if( ((Section )sections.elementAt( iCount )).getName().toLowerCase().equals( sNew.toLowerCase() ) )
						return false;	//fail to add
				}
			}

			Section CInsert = new Section();
			// The name keeps the caller's casing.
			CInsert.setName( sNew );
			sections.add( CInsert ); //inset into sections and return true

			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}

 //////////////////////////////////////////////////////////////////////////////

	public String getItemValueByName( String sSection, String sWhich )
	{

	try // attempt
	{
		for( int iCount = 0; iCount < sections.size(); iCount++ )
		{						//for all sections
			// Returns null when the section is absent, when the item is absent, or on any
			// exception.
			if( ((Section )sections.elementAt( iCount )).getName().toLowerCase().equals( sSection.toLowerCase() ) )
			{					//find the section
				for( int iCount1 = 0; iCount1 < items.size(); iCount1++ )
				{
					Item CIns = (Item )items.elementAt( iCount1 );

					if((CIns.getName().toLowerCase().equals( sWhich.toLowerCase() )) &&
						(CIns.getSectionName().toLowerCase().equals( sSection.toLowerCase() )) )
					return CIns.getValue(); //return its value
				}
			}
		}

		return null;
	}
	catch( Exception e )
	{return null;}
	}

 //////////////////////////////////////////////////////////////////////////////

	public boolean addItem( String szEntry, String szItem, String szWhat )
	{
		try // attempt
		{
			for( int iCount = 0; iCount < sections.size(); iCount++ )
			{						//for all sections
				Section CIns = (Section )sections.elementAt( iCount );

				if(CIns.getName().toLowerCase().equals( szEntry.toLowerCase() ) ) //find designated section
				{
					for( int iCount1 = 0; iCount1 < items.size(); iCount1++ )
					{			//for all items
						CfgFile.Item ItemTem = (CfgFile.Item )items.elementAt( iCount1 );

						// An item with the same name in this section, in any case, blocks the add.
						if((ItemTem.getName().toLowerCase().equals( szItem.toLowerCase() )) && (ItemTem.getSectionName().toLowerCase().equals( szEntry.toLowerCase() )) )
							return false; //fail to add
					}

					Item CIns1 = new Item();

					CIns1.setName( szItem );
					// The item takes the stored section's casing; e.g. addItem("MAIN", ...) on
					// section "Main" tags the item "Main", so write places it under that header.
					CIns1.setSectionName( CIns.getName() );
					CIns1.setValue( szWhat );
					items.add( CIns1 );
				}
			}

			// Also the result when no section matched and nothing was added.
			return true;
		}
		catch( Exception e )
	    {
			return false;
		}
	}

 //////////////////////////////////////////////////////////////////////////////

	public int getItemNumber( String sWhich )
	{
		try // attempt
		{
			for( int iCount = 0; iCount < sections.size(); iCount++ )
			{						//for all sections
				if( ((Section )sections.elementAt( iCount )).getName().toLowerCase().equals( sWhich.toLowerCase() ) )
			    {						//find designated section
					int iReturn = 0;

					for( int iCount1 = 0; iCount1 < items.size(); iCount1++ ) //count
					{
						// The section lookup ignores case, but this count compares names exactly.
						// With section "Main", getItemNumber("MAIN") therefore returns 0.
						if( ((Item )items.elementAt( iCount1 )).getSectionName().equals( sWhich ) )
							iReturn ++;
					}

					return iReturn;
				}
			}

			// -1 means no such section; write relies on this for the "" section.
			return -1; //fail to find such a section
		}
		catch( Exception e )
		{
			return -1; //fail to find such a section
		}
	}

//////////////////////////////////////////////////////////////////////////////

	public boolean delItem( String szEntry, String szItem )
	{
		try // attempt
		{
			for( int iCount = 0; iCount < sections.size(); iCount++)
			{
				if( ((Section )sections.elementAt( iCount )).getName().toLowerCase().equals( szEntry.toLowerCase() ) )
				{
					for( int iCount1 = 0; iCount1 < items.size(); iCount1 ++ )
					{		//search for the item
						if( ((Item )items.elementAt( iCount1 )).getName().toLowerCase().equals( szItem.toLowerCase() )
							&& ((Item )items.elementAt( iCount1 )).getSectionName().toLowerCase().equals( szEntry.toLowerCase() ) )
						{
							// Only the first matching item is removed.
							items.remove( iCount1 ); //remove it
							return true;
						}
					}
				}
			}

			return false;
		}
		catch( Exception e )
		{
			return false;
		}
	}

 //////////////////////////////////////////////////////////////////////////////

	public boolean changeItem( String szEntry, String szItem, String szWhat )
	{
		try // attempt
		{
			for( int iCount = 0; iCount < sections.size(); iCount++)
			{
				if( ((Section )sections.elementAt( iCount )).getName().toLowerCase().equals( szEntry.toLowerCase() ) )
				{
					for( int iCount1 = 0; iCount1 < items.size(); iCount1 ++ )
					{
						Item CFirst = (Item )items.elementAt( iCount1 );

						if((CFirst.getName().toLowerCase().equals( szItem.toLowerCase() )) && (CFirst.getSectionName().toLowerCase().equals( szEntry.toLowerCase() )) )
						{
							// Only the first matching item is changed; the value is stored as
							// given.
							CFirst.setValue( szWhat );

							return true;
						}
					}
				}
			}

			return false;
		}
		catch( Exception e )
		{
			return false;
		}
	}
}
