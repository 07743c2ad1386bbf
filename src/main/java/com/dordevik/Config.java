/*
 * Holds the item groups the program offers; the array is empty until other code assigns it.
 */
package com.dordevik;

import com.dordevik.common.editor.ItemsGroup;

public class Config {

    public static ItemsGroup[] items = new ItemsGroup[0];
}
