/*
 * Static file and array helpers. They grow BundleDescription arrays by copying, check for a file
 * in the library path directories, copy single files and directory trees, find the folders that
 * hold files of a given extension, and strip a repeated prefix and suffix from a string. Only
 * getPathOfEXT keeps state between calls, and it builds its result in a static field.
 */
package com.ibm.superodc.internal.core.postcfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.eclipse.osgi.service.resolver.BundleDescription;

/**
 * This class is PostCfg's helper to help to search bundle and then copy them
 */
public class PostCfgHelper
{
	/*
	 * append designated BundleDescription to BundleDescription array
	 */
	public static BundleDescription[] appendDesArray( BundleDescription[] BD, BundleDescription B )
	{
		BundleDescription[] BDReturn;
		int iCount = 0;

		// A null array is treated as empty. iCount ends at 0 or at BD.length, the slot just after
		// the copied elements, and B is placed there.
		if( BD == null )
	    {
			BDReturn = new BundleDescription[ 1 ];
		}
		else
		{
			BDReturn = new BundleDescription[BD.length + 1];

			for( iCount = 0; iCount < BD.length; iCount ++ )
				BDReturn[ iCount ] = BD[ iCount ];
		}

		BDReturn[ iCount ] = B;
		return BDReturn;
	}

//////////////////////////

	/*
	 * append designated BundleDescription array to BundleDescription array
	 */
	public static BundleDescription[] appendDesArray( BundleDescription[] BD, BundleDescription[] B )
	{
		BundleDescription[] BDReturn;
		int iCount = 0;

		// A null BD is treated as empty. B must be non-null because its length is read, and its
		// elements start at index iCount, just after BD's.
		if( BD == null )
		{
			BDReturn = new BundleDescription[ B.length ];
		}
		else
		{
			BDReturn = new BundleDescription[B.length + BD.length];

			for( iCount = 0; iCount < BD.length; iCount ++ )
				BDReturn[ iCount ] = BD[ iCount ];
		}

		for( int iCount2 = 0; iCount2 < B.length; iCount2 ++ )
			{
				BDReturn[ iCount + iCount2 ] = B[ iCount2 ];
			}

		return BDReturn;
  }

//////////////////////////////

  //Function: judge whether System file exists
	public static boolean sysFileExists(String file) {
		// Walks the java.library.path entries split on the platform path separator; e.g. "/a:/b"
		// checks /a/file and then /b/file. The last entry is checked when indexOf returns -1,
		// which also ends the loop.
		String libraries = new String(System.getProperty("java.library.path"));
		int indexBegin=0;
		int indexEnd=0;
		String tmpPathEle="";
		do{
			indexEnd = libraries.indexOf(File.pathSeparatorChar,indexBegin);
			if(indexEnd>=0){
				tmpPathEle=new String(libraries.substring(indexBegin,indexEnd));
				indexBegin=indexEnd+1;
			}else{ //indexEnd<0
				tmpPathEle=new String(libraries.substring(indexBegin));
			}
			File tempFile = null;
			tempFile = new File(tmpPathEle+File.separator+file);
			if(tempFile.exists())
			{
				return true;
			}
		}while(indexEnd>=0);
		return false;
	}

//////////////////////////////

	/**
	 * copy the directory (source) to target
	 * @param sourDir
	 * @param targetDir
	 */
	public static void copyDirectory(String sourDir, String targetDir)
	{
		File fsource = new File(sourDir);
		File ftarget = new File(targetDir);
		// Returns if either path is a regular file. A missing or empty source gives a null or
		// empty listing and also ends the copy. The target directory itself is not created here,
		// only the subdirectories inside it.
		if (fsource.isFile() || ftarget.isFile() ) return;

		File[] filelist = fsource.listFiles();  //filelist is the file list to source directory
		if(filelist==null || filelist.length==0) return;
		for(int i=0;i<filelist.length;i++)
		{
			File itarget = null;
			if(filelist[i].isDirectory())
			{
				itarget = new File(ftarget.getPath()+"/"+filelist[i].getName());
				itarget.mkdir();
				// Recurses with the newly made subdirectory as the target.
				copyDirectory(fsource.getAbsolutePath()+"/"+filelist[i].getName(),itarget.getAbsolutePath());
			}
			else
			{
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try
				{
					fis = new FileInputStream(filelist[i]);
					fos = new FileOutputStream(new File(ftarget.getAbsoluteFile()+"/"+filelist[i].getName()));
					byte[] bBuffer =  new byte[4096];
					int r = 0;
					while((r=fis.read(bBuffer))!=-1)
					{
						fos.write(bBuffer,0,r);
					}
					fis.close();
					fos.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

//////////////////////////////
	//collects the folders holding files with the given extension, joined by the separator
	private static String sPath="";
	/**
	 * Resets the static accumulator before each walk and drops the trailing separator. E.g.
	 * folders /x and /y/z holding .jar files, with ";" as the separator, give "/x;/y/z".
	 */
	public static String getPathOfEXT(File aFile,String aEXT,String sSeperator )
	{
		sPath = "";
		iGetPathOfEXT( aFile, aEXT, sSeperator);
		int nIdx = sPath.lastIndexOf(sSeperator);
		if (nIdx >= 0)
		{
		    sPath = sPath.substring(0,nIdx);
		}
		return sPath;
	}

	private static void iGetPathOfEXT(File aFile,String aEXT,String sSeperator)
	{
		try
		{
			File[] faFile = aFile.listFiles();

			String sFile;

			// Set once a matching file is found, so each folder adds its path only once.
			int bFlag=0;

			for(int j=0;j<faFile.length;j++)
			{
				if(faFile[j].isFile()&&(bFlag==0))
				{
					sFile = faFile[j].getName();
					// The name must be longer than the extension, so a file named exactly ".jar"
					// does not match. The comparison ignores case.
					if (sFile.length()>aEXT.length())
					{
						if (sFile.substring(sFile.length()-aEXT.length()).toLowerCase().equals(aEXT.toLowerCase()))
						{
						    sPath += faFile[j].getParent();
						    sPath += sSeperator;
							bFlag = 1;
						}
					}
				}
				else
				{
					// Subdirectories are searched recursively. An exception ends the walk at that
					// level only, and paths already appended stay in sPath.
					iGetPathOfEXT(faFile[j],aEXT, sSeperator)	;
				}
			}//for
		}
		catch(Exception e)
		{

		}
	}

////////
    /**
     * Copy  File
     * <p>
     * This method copies the specified file to the new file.
     *
     * @param sBefore    origional file path
     * @param sAfter     destination file path
     */
    public static void CopyFile( String sBefore, String sAfter )
    {
		FileInputStream fis = null;
		FileOutputStream fos = null;

	    File fBefore = new File( sBefore );
		File fAfter = new File( sAfter );

	   try
	   {
		  fis = new FileInputStream( fBefore );
		  // An existing destination file is overwritten; the data is copied in 4 KB chunks.
		  fos = new FileOutputStream( fAfter );

		  byte[] bBuffer = new byte[4096];
		  int r = 0;

		  while((r=fis.read(bBuffer))!=-1)
		  {
			  fos.write( bBuffer, 0, r );
		   }

			fis.close();
			fos.close();
		}
		catch( Exception e )
	    {
			e.printStackTrace();
	    }
	}

  ///////////
    public static String trim(String sBefore, String sTrim){
    	String sReturn = null;
    	sReturn = sBefore;
    	// Removes one character per step while the string starts with sTrim, then does the same at
    	// the end; e.g. trim("//a/b//", "/") gives "a/b".
    	while(sReturn.startsWith(sTrim)){
    		sReturn = sReturn.substring(1);
    	}
    	while(sReturn.endsWith(sTrim)){
    		sReturn = sReturn.substring(0,sReturn.length()-1);
    	}
        return sReturn;
    }
  ///////////

}
