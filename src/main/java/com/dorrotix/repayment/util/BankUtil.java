/*
 * Maps between bank codes, bank names and logo drawables using resource arrays read as parallel
 * lists: position i in a code array corresponds to position i in the matching name array and image
 * array. There is a general family of arrays and a repayment family. Every lookup scans linearly
 * and returns the first match; a miss yields "" for names and codes or 0 for logos.
 */
package com.dorrotix.repayment.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.dorrotix.repayment.R;

public class BankUtil {
    /**
     * Exact match on code, returning the name at the same index; returns "" when nothing matches,
     * including a null code, because equals(null) is false.
     */
    public static String getBankNameByCode(Context context, String code){
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_code).length; i++) {
            if (context.getResources().getStringArray(R.array.akk_bank_code)[i].equals(code)) {
               return context.getResources().getStringArray(R.array.akk_bank_name)[i];
            }
        }
        return "";
    }
    /**
     * Same exact-match lookup against the repayment code and name arrays.
     */
    public static String getBankNameByCodeRepayment(Context context, String code){
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_code_repayment).length; i++) {
            if (context.getResources().getStringArray(R.array.akk_bank_code_repayment)[i].equals(code)) {
                return context.getResources().getStringArray(R.array.akk_bank_name_repayment)[i];
            }
        }
        return "";
    }
    /**
     * Substring match: returns the code of the first listed name that occurs anywhere in name, so
     * "Alpha Bank Main Branch" resolves through an entry "Alpha Bank"; a null name throws
     * NullPointerException.
     */
    public static String getBankCodeByName(Context context, String name){
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_name).length; i++) {
            if (name.contains(context.getResources().getStringArray(R.array.akk_bank_name)[i])) {
                return context.getResources().getStringArray(R.array.akk_bank_code)[i];
            }
        }
        return "";
    }
    /**
     * Finds the index of code in the general code array and reads the image array at that index.
     * getResourceId falls back to R.mipmap.ic_launcher when that slot holds no resource, while an
     * unknown code returns 0.
     */
    public static int getBankLogoById(Context context,String code){
        // The TypedArray is recycled on both the match path and the miss path, as it must be
        // released and not read afterwards.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.akk_bank_image);
        int resID = 0;
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_code).length; i++) {
            if (context.getResources().getStringArray(R.array.akk_bank_code)[i].equals(code)) {
               resID = ta.getResourceId(i, R.mipmap.ic_launcher);
                ta.recycle();
                return resID;
            }
        }
        ta.recycle();
        return resID;
    }
    /**
     * Like getBankLogoById, but reads the white image array, still indexed by position in the
     * general code array.
     */
    public static int getBankLogoWhiteById(Context context,String code){
        TypedArray ta = context.getResources().obtainTypedArray(R.array.akk_bank_image_white);
        int resID = 0;
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_code).length; i++) {
            if (context.getResources().getStringArray(R.array.akk_bank_code)[i].equals(code)) {
                resID = ta.getResourceId(i, R.mipmap.ic_launcher);
                ta.recycle();
                return resID;
            }
        }
        ta.recycle();
        return resID;
    }
    /**
     * Indexes the white image array by the position of code in the repayment code array, so those
     * two arrays must line up for the right logo to come back.
     */
    public static int getBankLogoWhiteByIdRepayment(Context context,String code){
        TypedArray ta = context.getResources().obtainTypedArray(R.array.akk_bank_image_white);
        int resID = 0;
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_code_repayment).length; i++) {
            if (context.getResources().getStringArray(R.array.akk_bank_code_repayment)[i].equals(code)) {
                resID = ta.getResourceId(i, R.mipmap.ic_launcher);
                ta.recycle();
                return resID;
            }
        }
        ta.recycle();
        return resID;
    }
    /**
     * Indexes the general image array by the position of code in the repayment code array.
     */
    public static int getBankLogoByIdRepayment(Context context,String code){
        TypedArray ta = context.getResources().obtainTypedArray(R.array.akk_bank_image);
        int resID = 0;
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_code_repayment).length; i++) {
            if (context.getResources().getStringArray(R.array.akk_bank_code_repayment)[i].equals(code)) {
                resID = ta.getResourceId(i, R.mipmap.ic_launcher);
                ta.recycle();
                return resID;
            }
        }
        ta.recycle();
        return resID;
    }
    /**
     * Same substring rule as getBankCodeByName, where the first contained name wins; returns 0
     * when none match.
     */
    public static int getBankLogoByName(Context context,String name){
        TypedArray ta = context.getResources().obtainTypedArray(R.array.akk_bank_image);
        int resID = 0;
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_name).length; i++) {
            if (name.contains(context.getResources().getStringArray(R.array.akk_bank_name)[i])) {
                resID = ta.getResourceId(i, R.mipmap.ic_launcher);
                ta.recycle();
                return resID;
            }
        }
        ta.recycle();
        return resID;
    }
    /**
     * Matches against the repayment name array but reads the logo from the white image array at
     * that index.
     */
    public static int getBankLogoByNameRepayment(Context context,String name){
        TypedArray ta = context.getResources().obtainTypedArray(R.array.akk_bank_image_white);
        int resID = 0;
        for (int i = 0; i < context.getResources().getStringArray(R.array.akk_bank_name_repayment).length; i++) {
            if (name.contains(context.getResources().getStringArray(R.array.akk_bank_name_repayment)[i])) {
                resID = ta.getResourceId(i, R.mipmap.ic_launcher);
                ta.recycle();
                return resID;
            }
        }
        ta.recycle();
        return resID;
    }

}
