/*
 * Describes one image size and builds the list of sizes to offer for a camera from its maximum
 * size and a fixed table of common presets.
 */
package com.norsarex;

import java.util.ArrayList;
import java.util.List;

public class ASICameraResolution {

    private int width; // 分辨率的宽度
    private int height; // 分辨率的高度
    /**
     * The presets are in descending order of area, and getResolutions keeps this order.
     */
    private static int[][] presetSizes=new int[][]{
            {3840,2160},
            {2560,1440},
            {2048,1536},
            {1920,1080},
            {1366,768},
            {1280,720},
            {1024,768},
            {640,480}
    };

    public ASICameraResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The full maxX×maxY size always comes first, followed by each preset that fits within both
     * limits. For 1920×1200 the list is 1920×1200, 1920×1080, 1366×768, 1280×720, 1024×768,
     * 640×480. A maximum equal to a preset appears twice.
     */
    public static List<ASICameraResolution> getResolutions(int maxX, int maxY){
        List<ASICameraResolution> list=new ArrayList<ASICameraResolution>();
        list.add(new ASICameraResolution(maxX,maxY));
        for( int i=0;i<presetSizes.length;i++){
            if(presetSizes[i][0]<=maxX && presetSizes[i][1]<=maxY){
                list.add(new ASICameraResolution(presetSizes[i][0],presetSizes[i][1]));
            }
        }

        return list;
    }
}
