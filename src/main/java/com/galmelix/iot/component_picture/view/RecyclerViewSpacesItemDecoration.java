/*
 * Gives each RecyclerView item fixed spacing taken from a map keyed by the four side constants,
 * and leaves any side missing from the map unset. Two flags let the item at adapter position 0
 * also copy the left spacing to its right side, or the right spacing to its left side.
 */
package com.galmelix.iot.component_picture.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TOP_DECORATION_KEY = "top_decoration";
    public static final String BOTTOM_DECORATION_KEY = "bottom_decoration";
    public static final String LEFT_DECORATION_KEY = "left_decoration";
    public static final String RIGHT_DECORATION_KEY = "right_decoration";
    /**
     * Values are offsets in pixels, as Rect item offsets use. The map is kept by reference, so
     * later changes to it apply on the next layout pass.
     */
    public HashMap<String,Integer>spaceValueMap;
    public boolean flowLeft=false;
    public boolean flowRight=false;
    public RecyclerViewSpacesItemDecoration(HashMap<String,Integer>spaceValueMap){
        this.spaceValueMap=spaceValueMap;
    }
    public RecyclerViewSpacesItemDecoration(HashMap<String,Integer>spaceValueMap,boolean flowRight){
        this.spaceValueMap=spaceValueMap;
        this.flowRight=flowRight;
    }
    public RecyclerViewSpacesItemDecoration(HashMap<String,Integer>spaceValueMap,boolean flowLeft,boolean flowRight){
        this.spaceValueMap=spaceValueMap;
        this.flowLeft=flowLeft;
        this.flowRight=flowRight;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(spaceValueMap.get(TOP_DECORATION_KEY)!=null) {
            outRect.top = spaceValueMap.get(TOP_DECORATION_KEY);
        }
        if(spaceValueMap.get(LEFT_DECORATION_KEY)!=null){
            outRect.left=spaceValueMap.get(LEFT_DECORATION_KEY);
            if(parent.getChildAdapterPosition(view) == 0 && flowLeft){
                outRect.right =spaceValueMap.get(LEFT_DECORATION_KEY);
            }
        }
        // This runs after the left step, so for position 0 the right value overwrites any copied
        // left value. For example, left 10 and right 20 give left 10 and right 20, or left 20 and
        // right 20 when flowRight is set.
        if(spaceValueMap.get(RIGHT_DECORATION_KEY)!=null){
            outRect.right=spaceValueMap.get(RIGHT_DECORATION_KEY);
            if(parent.getChildAdapterPosition(view) == 0 && flowRight){
                outRect.left =spaceValueMap.get(RIGHT_DECORATION_KEY);
            }
        }
        if(spaceValueMap.get(BOTTOM_DECORATION_KEY)!=null) {
            outRect.bottom = spaceValueMap.get(BOTTOM_DECORATION_KEY);
        }
    }
}
