/*
 * Carries a call's result object together with its error code, plus one spare long and one spare
 * boolean for results that need a second value.
 */
package com.norsarex;

public class ASIReturnType {
    private Object obj=null;
    private ASIConstants. ASI_ERROR_CODE errorCode;
    private long extraLongVal1;
    private boolean extraBoolVal1;

    public ASIReturnType( Object obj, int errorCode){
        this.obj=obj;
        // The code is wrapped once here and has no setter, so it is fixed for the object's life.
        this.errorCode=new ASIConstants.ASI_ERROR_CODE(errorCode);
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public ASIConstants. ASI_ERROR_CODE getErrorCode() {
        return errorCode;
    }
    public long getExtraLongVal1() {
        return extraLongVal1;
    }

    public void setExtraLongVal1(long extraLongVal1) {
        this.extraLongVal1 = extraLongVal1;
    }
    public boolean getExtraBoolVal1() {
        return extraBoolVal1;
    }

    /**
     * Takes an int flag and stores true for any nonzero value. For example, 1 and -1 give true and
     * 0 gives false.
     */
    public void setExtraBoolVal1(int extraIntVal1) {

        this.extraBoolVal1 = extraIntVal1!=0;
    }


}
