/*
 * Derives a Triple DES key from a password and salt with PBKDF2 (HMAC-SHA1), then encrypts or
 * decrypts byte arrays with it as a UNO service. The key and the cipher are static fields, so
 * PBEDESCrypto (or PBEDESCryptoOut) must run before any Crypto call, and every instance uses the
 * last key made. The service-info methods report the single name held in __serviceName.
 */
package com.ibm.superodc.internal.core;

import com.sun.star.lang.XServiceInfo;
import com.sun.star.lib.uno.helper.WeakBase;
import com.sun.star.security.XSomethingA;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecurityJCEJava extends WeakBase
	implements XServiceInfo, XSomethingA
{
	static final String __serviceName = "SecurityJCE";
	static byte[] lastResult = null;

	public SecurityJCEJava() 	{
		super();
	}

    /**
     * demo function
     */
	 public String methodOne( String Str )	{ return Str ;	}
     /**
      * A salt longer than 8 bytes is cut to its first 8 bytes; a salt of 8 bytes or fewer is used
      * as given. Returns 0 when a cipher was made and -1 when key or cipher creation failed.
      */
     public int PBEDESCryptoOut( byte[] pwordChar , byte[] psalt, int count)	{
 		byte[] bytSalt = new byte[8];
        if (psalt.length > 8) {
        	 for (int i = 0; i < 8; i++)  {
             	bytSalt[i] = psalt[i];
             }
        }else {
        	  bytSalt = psalt;
        }

        PBEDESCrypto( pwordChar , bytSalt, count); return cp == null ? -1 : 0; }
     public byte[] EnCryptoOut( byte[] bytSrc )	{ return Crypto(Cipher.ENCRYPT_MODE, bytSrc ); }
     public byte[] DeCryptoOut( byte[] bytSrc )	{ return Crypto(Cipher.DECRYPT_MODE, bytSrc ); }
	////////////////////////////////////////////////
  public String getImplementationName() {
  	return this.getClass().getName();
  }

  public boolean supportsService(String ServiceName) {
  	// Exact, case-sensitive comparison with __serviceName.
  	if(ServiceName.equals(this.__serviceName)) {
  			return true;
  	}else {
  			return false;
  	}
  }

  public String[] getSupportedServiceNames() {
  	String[] aNames = new String[1];
  	aNames[0] = this.__serviceName;
  	return aNames;
  }
	///////////////////////////////////////////////
  public static byte[] EnCrypto( byte[] bytSrc ){ return Crypto(Cipher.ENCRYPT_MODE, bytSrc); }
  public static byte[] DeCrypto( byte[] bytSrc ){ return Crypto(Cipher.DECRYPT_MODE, bytSrc); }
  /**
   * Re-initializes the shared cipher for the requested mode on each call, then processes the whole
   * input in a single doFinal. Returns null on any exception, including when no cipher has been
   * made yet.
   */
  public static byte[] Crypto( int Mod, byte[] bytSrc )
  {
    try  {
      if(Mod == Cipher.ENCRYPT_MODE) { cp.init(Cipher.ENCRYPT_MODE,pbeKey); }
      if(Mod == Cipher.DECRYPT_MODE) { cp.init(Cipher.DECRYPT_MODE,pbeKey); }
      lastResult = cp.doFinal(bytSrc);
      return lastResult;
    }catch(Exception ex){
      return null;
    }
  }

	///////////////////////////////////////////////
  	private static String getJCEProvider(){
   	return new String("IBMJCE");
  }
  /**
   * Formats bytes as uppercase two-digit hex pairs joined by colons; e.g. {0x0A, 0xFF} gives
   * "0A:FF". A null array gives an error text instead of throwing.
   */
  private static String byte2hex(byte[] b){
    String ret="";
    String tmp="";

    if(b == null) return "byte2Hex error: b is null";
    for (int n=0;n<b.length;n++){
      // Masking maps negative bytes to 0..255, so toHexString yields one or two digits; a single
      // digit is padded with "0" below.
      int temp = b[n] & 255; // unsigned byte
      tmp = Integer.toHexString(temp);
      if(tmp.length() == 1)
        ret += ("0"+ tmp);
      else
        ret += tmp;

      if(n<b.length-1) ret += ":";
    }
    return ret.toUpperCase();
  }
	///////////////////////////////////////////////////////

private static Cipher cp;
private static SecretKey pbeKey;

public static void PBEDESCrypto ( byte[]pwordChar , byte[]psalt, int count)
{
  // a key or cipher that cannot be made leaves none, so no earlier key is used
  cp = null;
  pbeKey = null;
  try
  {
  	// 24 bytes is the Triple DES key length.
  	byte[] keyBytes=PBKDF2(pwordChar,psalt,count,24);
    pbeKey = new SecretKeySpec(keyBytes,"DESede");
    cp = Cipher.getInstance("DESede",getJCEProvider());
  }
  catch(NoSuchAlgorithmException e)
  {
    return;
  }
  catch(NoSuchPaddingException e)
  {
    return;
  }
  catch(Exception e)
  {
    return;
  }
}


/**
 * Concatenates 20-byte HMAC-SHA1 blocks numbered from 1 and truncates the result to dkLen. For
 * dkLen 24, block 1 fills bytes 0-19, which leaves 4, and block 2 supplies bytes 20-23.
 */
private static byte[] PBKDF2(byte[] password,byte[] salt,int iterationCount,int dkLen) throws Exception
{
  byte[] blkbytes;
  byte[] answerBytes = new byte[dkLen];
  int hLen = 20;

  int ppptr = 0;			// pointer of answerBytes
  int dklenleft = dkLen;	// used indicated remaining length
  int i=1;
  while(dklenleft>=hLen)
  {
  	blkbytes = digest_updatePBKDF2(password, salt, iterationCount, i);
  	for(int k=0;k<hLen;k++)
        answerBytes[ppptr+k] = blkbytes[k];
    dklenleft = dklenleft - hLen;
    ppptr = ppptr +hLen;
    i++;
  }

  if(dklenleft > 0)
  {
  	blkbytes = digest_updatePBKDF2(password, salt, iterationCount, i);
  	for(int k=0;k<dklenleft;k++)
        answerBytes[ppptr+k] = blkbytes[k];
  }

  return answerBytes;
}
private static byte[] digest_updatePBKDF2(byte[] password,byte[] salt,int iterationCount,int i)
{
  byte[] orgValue = new byte[20];
  byte[] int32 = new byte[4];
  try
  {
    SecretKeySpec key = new SecretKeySpec(password,"HmacSHA1");
    Mac mac = Mac.getInstance(key.getAlgorithm());
    mac.init(key);
    // The block index is appended big-endian after the salt; e.g. i = 2 gives the bytes 00 00 00
    // 02.
    int32[0] = (byte)((i & 0xff000000)>>24);
    int32[1] = (byte)((i & 0x00ff0000)>>16);
    int32[2] = (byte)((i & 0x0000ff00)>>8);
    int32[3] = (byte)(i & 0x000000ff);
    mac.update(salt);
    mac.update(int32);
    byte[] u = mac.doFinal();
    mac.reset();
    for(int j=0;j<20;j++)
      orgValue[j] = u[j];

    // Each further round MACs the previous round's output and XORs it into the running result. A
    // count of 1 or less leaves only the first round.
    for(int j=1;j<iterationCount;j++)
    {
      mac.update(u);
      u = mac.doFinal();
      for(int k=0;k<20;k++)
        orgValue[k] = (byte) (orgValue[k] ^ u[k]);
    }
  }
  catch(NoSuchAlgorithmException nsa) {}
  catch(InvalidKeyException ike) {}

  return orgValue;
}

public String testJCE()
{
	return "testJCE";
}
///////////////////////////////////////////////////////

}
