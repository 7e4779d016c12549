package com.ibm.bridge2java;

import java.util.Date;

/**
 * Holds one value tagged with a COM VARTYPE in vt. Each constructor fills a single slot and the
 * rest keep Java defaults, so read the accessor that matches vt.
 */
public class Jvariant {
	public Jvariant() {
	}

	public Jvariant(short value, int vartype) {vt = vartype; shortVal = value;}
	public Jvariant(int value, int vartype) {vt = vartype; intVal = value;}
	public Jvariant(float value, int vartype) {vt = vartype; floatVal = value;}
	public Jvariant(double value, int vartype) {vt = vartype; doubleVal = value;}
	public Jvariant(long value, int vartype) {vt = vartype; longVal = value;}
	public Jvariant(boolean value, int vartype) {vt = vartype; booleanVal = value;}
	public Jvariant(byte value, int vartype) {vt = vartype; byteVal = value;}
	public Jvariant(Object value, int vartype) {vt = vartype; ObjectVal = value;}  // used for Date, String and array's

	public short shortVal(){return shortVal;}
	public int intVal(){return intVal;}
	public float floatVal(){return floatVal;}
	public double doubleVal(){return doubleVal;}
	public long longVal(){return longVal;}
	public boolean booleanVal(){return booleanVal;}
	public byte byteVal(){return byteVal;}
	/**
	 * Re-evaluated from vt on every call; the result also overwrites ReturnObject.
	 */
	public Object ObjectVal(){
		ReturnObject = ForceObjectVal();
		return ReturnObject;
	}

	/**
	 * Plain casts of ObjectVal: null if it was never set, ClassCastException if it holds another
	 * type.
	 */
	public Date   DateVal(){return (Date)ObjectVal;} // used for Date and String values
	public String   StringVal(){return (String)ObjectVal;} // used for Date and String values
	public short[]  shortArrayVal(){return(short[])  ObjectVal;}  //used for array's
	public int[]    intArrayVal(){return(int[])    ObjectVal;}    //used for array's
	public float[]  floatArrayVal(){return(float[])  ObjectVal;}  //used for array's
	public double[] doubleArrayVal(){return(double[]) ObjectVal;} //used for array's
	public long[]   longArrayVal(){return(long[])   ObjectVal;}   //used for array's
	public boolean[] booleanArrayVal(){return(boolean[]) ObjectVal;} //used for array's
	public byte[] byteArrayVal(){return(byte[]) ObjectVal;}      //used for array's
	/**
	 * Goes through ForceObjectVal, so a numeric vt yields a boxed value and this cast throws.
	 */
	public Object[] ObjectArrayVal(){ return (Object[]) ForceObjectVal();}        //used for array's
	public Date[]   DateArrayVal(){return(Date[]) ObjectVal;}  //used for array's
	public String[] StringArrayVal(){return(String[]) ObjectVal;} //used for array's

	public Object ForceObjectVal() {

		// 0x2000 is the array flag: an array is held in ObjectVal.
		if ((vt & 0x2000) != 0)
			return ReturnObject = ObjectVal;
		// COM VARTYPE codes; 0x4000 is the by-reference flag
		switch ((int)vt & ~0x4000) {
			// Because of the mask, vt 0x4003 is handled like 3 and boxed as an Integer. EMPTY and
			// NULL give a new empty Object, never null.
			case 0		:
			case 1 		: ReturnObject = new Object();
									  break;
			// I2, I1 and UI2 are all read from shortVal.
			case 2   		:  
			case 16  		:
			case 18  		: ReturnObject = new Short(shortVal); 
									  break;
			// I4, DISPATCH, UI4, INT and UINT are all read from intVal.
			case 3   		:  
			case 9  		:  
			case 19 		:
			case 22  		:
			case 23	: ReturnObject = new Integer(intVal);
									  break;
			case 4   		: ReturnObject = new Float(floatVal);
									 break;
			case 5   		: ReturnObject = new Double(doubleVal);
									  break;
			case 11 		: ReturnObject = new Boolean(booleanVal);
									  break;
			// CY is returned from longVal as a Long.
			case 6   		: ReturnObject = new Long(longVal);
									  break;
			// DATE, BSTR and VARIANT pass ObjectVal through as stored.
			case 7		:
			case 8 		:
			case 12 	: ReturnObject = ObjectVal;
									  break;
			// Unknown codes log every slot and still return ObjectVal instead of throwing.
			default:
				System.out.println("Jvariant.java:  Unhandled vt  - " + vt);
				System.out.println("Jvariant.java:  shortVal      - " + shortVal);
				System.out.println("Jvariant.java:  intVal        - " + intVal);
				System.out.println("Jvariant.java:  floatVal      - " + floatVal);
				System.out.println("Jvariant.java:  doubleVal     - " + doubleVal);
				System.out.println("Jvariant.java:  longVal       - " + longVal);
				System.out.println("Jvariant.java:  booleanVal    - " + booleanVal);
				System.out.println("Jvariant.java:  byteVal       - " + byteVal);
				System.out.println("Jvariant.java:  ObjectVal     - " + ObjectVal);
				System.out.println("Jvariant.java:  BooleanObject - " + BooleanObject);
				System.out.println("Jvariant.java:  ReturnObject  - " + ReturnObject);
				System.out.println("Jvariant.java:  Class         - " + (ObjectVal == null ? null : ObjectVal.getClass()));
				ReturnObject = ObjectVal;
		}

		return ReturnObject;
	}

	public void printtype(){
		System.out.println("Jvariant.java:  vt - " + vt);

	}

	private   long vt;

	private   short shortVal;
	private   int intVal;
	private   float floatVal;
	private   double doubleVal;
	private   long longVal;
	private   boolean booleanVal;
	private   byte byteVal;
	private   Object ObjectVal;  // Used for String , Date and Arrays.

	private   Boolean BooleanObject;
	private   Object ReturnObject;
}
