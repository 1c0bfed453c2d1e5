package com.norsarex;

/**
 * Integer codes grouped in nested classes. Each class's instance just wraps one int and never
 * checks it against the listed constants.
 */
public class ASIConstants {
    public static  class ASI_ERROR_CODE  {
        public static final int ASI_SUCCESS = 0;
        public static final int ASI_ERROR_INVALID_INDEX = 1; //no camera connected or index value out of boundary
        public static final int ASI_ERROR_INVALID_ID = 2; //invalid ID
        public static final int ASI_ERROR_INVALID_CONTROL_TYPE = 3; //invalid control type
        public static final int ASI_ERROR_CAMERA_CLOSED = 4; //camera didn't open
        public static final int ASI_ERROR_CAMERA_REMOVED = 5; //failed to find the camera, maybe the camera has been removed
        public static final int ASI_ERROR_INVALID_PATH = 6; //cannot find the path of the file
        public static final int ASI_ERROR_INVALID_FILEFORMAT = 7;
        public static final int ASI_ERROR_INVALID_SIZE = 8; //wrong video format size
        public static final int ASI_ERROR_INVALID_IMGTYPE = 9; //unsupported image formate
        public static final int ASI_ERROR_OUTOF_BOUNDARY = 10; //the startpos is out of boundary
        public static final int ASI_ERROR_TIMEOUT = 11; //timeout
        public static final int ASI_ERROR_INVALID_SEQUENCE = 12; //should stop video mode first
        public static final int ASI_ERROR_BUFFER_TOO_SMALL = 13; //buffer size is not big enough
        public static final int ASI_ERROR_VIDEO_MODE_ACTIVE = 14;
        public static final int ASI_ERROR_EXPOSURE_IN_PROGRESS = 15;
        public static final int ASI_ERROR_GENERAL_ERROR = 16; //general error, eg: value is out of valid range
        /**
         * One past the last real code, so it marks the count rather than an error.
         */
        public static final int ASI_ERROR_END = 17;

        public int intVal;

        public ASI_ERROR_CODE(int intVal) {
            this.intVal = intVal;
        }

        /**
         * Any code not listed, including ASI_ERROR_END and negatives, falls back to "GENERAL
         * ERROR". The text alone cannot tell code 16 from an unknown value.
         */
        public static  String getErrorString(int errorCode) {
            String s;
            switch (errorCode) {
                case ASI_SUCCESS:
                    s = "SUCCESS";
                    break;
                case ASI_ERROR_INVALID_INDEX:
                    s = "INVALID INDEX";
                    break;
                case ASI_ERROR_INVALID_ID:
                    s = "INVALID ID";
                    break;
                case ASI_ERROR_INVALID_CONTROL_TYPE:
                    s = "INVALID CONTROL TYPE";
                    break;
                case ASI_ERROR_CAMERA_CLOSED:
                    s = "camera closed";
                    break;
                case ASI_ERROR_CAMERA_REMOVED:
                    s = "camera removed or unauthorized";
                    break;
                case ASI_ERROR_INVALID_PATH:
                    s = "INVALID PATH";
                    break;
                case ASI_ERROR_INVALID_FILEFORMAT:
                    s = "INVALID FILE FORMAT";
                    break;
                case ASI_ERROR_INVALID_SIZE:
                    s = "INVALID SIZE";
                    break;
                case ASI_ERROR_INVALID_IMGTYPE:
                    s = "INVALID IMG TYPE";
                    break;
                case ASI_ERROR_OUTOF_BOUNDARY:
                    s = "OUT OF BOUNDARY";
                    break;
                case ASI_ERROR_TIMEOUT:
                    s = "TIMEOUT";
                    break;
                case ASI_ERROR_INVALID_SEQUENCE:
                    s = "INVALID SEQUENCE";
                    break;
                case ASI_ERROR_BUFFER_TOO_SMALL:
                    s = "BUFFER TOO SMALL";
                    break;
                case ASI_ERROR_VIDEO_MODE_ACTIVE:
                    s = "VIDEO MODE ACTIVE";
                    break;
                case ASI_ERROR_EXPOSURE_IN_PROGRESS:
                    s = "EXPOSURE IN PROGRESS";
                    break;
                case ASI_ERROR_GENERAL_ERROR:
                    s = "GENERAL ERROR";
                    break;

                default:
                    s = "GENERAL ERROR";
            }
            return s;
        }

    }
    public static class ASI_IMG_TYPE {

        public static final int ASI_IMG_RAW8 = 0;
        public static final int ASI_IMG_RGB24 = 1;
        public static final int ASI_IMG_RAW16 = 2;
        public static final int ASI_IMG_Y8 = 3;
        /**
         * A sentinel rather than a format; the real types run from 0 to 3.
         */
        public static final int ASI_IMG_END = -1;

        public int value;
        public ASI_IMG_TYPE(int value) {
            this.value = value;
        }
    }
    public static class ASI_BAYER_PATTERN {

        /**
         * The names give the colour order of the top-left 2x2 cell, read row by row. RG means red
         * then green on the first row.
         */
        public static final int ASI_BAYER_RG = 0;
        public static final int ASI_BAYER_BG = 1;
        public static final int ASI_BAYER_GR= 2;
        public static final int ASI_BAYER_GB = 3;

        public int value;
        public ASI_BAYER_PATTERN(int value) {
            this.value = value;
        }
    }
    public static class ASI_GUIDE_DIRECTION {

        public static final int ASI_GUIDE_NORTH = 0;
        public static final int ASI_GUIDE_SOUTH = 1;
        public static final int ASI_GUIDE_EAST = 2;
        public static final int ASI_GUIDE_WEST = 3;
        public int value;
        public ASI_GUIDE_DIRECTION(int value) {
            this.value=value;
        }
    }

    public static  class ASI_FLIP_STATUS {
        public static final int ASI_FLIP_NONE = 0;
        public static final int ASI_FLIP_HORIZ = 1;
        public static final int ASI_FLIP_VERT = 2;
        /**
         * Equals HORIZ | VERT (1 | 2 = 3).
         */
        public static final int ASI_FLIP_BOTH = 3;
        public int value;
        public ASI_FLIP_STATUS(int value) {
            this.value = value;
        }
    }
    public static class  ASI_EXPOSURE_STATUS {
        public static final int ASI_EXP_IDLE = 0;//: idle states, you can start exposure now
        public static final int ASI_EXP_WORKING = 1;//: exposing
        public static final int ASI_EXP_SUCCESS = 2;//: exposure finished and waiting for download
        public static final int ASI_EXP_FAILED = 3;//: exposure failed, you need to start exposure again

        public int value;
        public  ASI_EXPOSURE_STATUS(int value) {
            this.value = value;
        }
    }

    /**
     * These ids are what the camera's control methods take as controlType.
     */
    public static class  ASI_CONTROL_TYPE {
        public static final int ASI_GAIN = 0;
        public static final int ASI_EXPOSURE = 1; //microsecond
        public static final int ASI_GAMMA = 2; //the value is 1-100. You convert it to 0.1-0.7 in your software, the calculation is (Gamma + 40)/100, the Gamma here is the real value show in application
        public static final int ASI_WB_R = 3; // you convert it to double, value/2 the function is ( WB_R + WB_B)/2+value/2
        public static final int ASI_WB_B = 4;
        public static final int ASI_BRIGHTNESS = 5; //true value
        public static final int ASI_BANDWIDTHOVERLOAD = 6; //percentage of the usb bandwidth
        public static final int ASI_OVERCLOCK = 7;
        /**
         * For example, a raw reading of 253 means 25.3 degrees.
         */
        public static final int ASI_TEMPERATURE = 8; // return the sensor temperature  the value will devide 10.
        public static final int ASI_FLIP = 9;
        public static final int ASI_AUTO_MAX_GAIN = 10; //when auto set gain max ,the max gain can used
        public static final int ASI_AUTO_MAX_EXP = 11; // when auto set exposure max ,the max exposure time can used .microsecond
        public static final int ASI_AUTO_MAX_BRIGHTNESS = 12; // when auto set brightness ,the max brightness can used ,from 1 to 150
        public static final int ASI_HARDWARE_BIN = 13; //for hardware bin
        public static final int ASI_HIGH_SPEED_MODE = 14;
        public static final int ASI_COOLER_POWER_PERC = 15; //getonly
        /**
         * Unlike ASI_TEMPERATURE, this value is in whole degrees, not tenths.
         */
        public static final int ASI_TARGET_TEMP = 16; // not need *10
        public static final int ASI_COOLER_ON = 17;//boolean.  set get   1 means on enable :0 means off
        public static final int ASI_MONO_BIN = 18; // boolean  get set
        public int value;
        public ASI_CONTROL_TYPE(int value) {
            this.value=value;
        }
    }

}
