/*
 * Builds per-page image URLs for a stored PDF, and reads the page number back from such a URL.
 */
package com.mitator.signstandardsdk.utils;

import android.text.TextUtils;

import com.mitator.signstandardsdk.http.dns.DnsFactory;

import java.util.ArrayList;
import java.util.List;

public class PDFUtils {

    public static List<String> getPdfImagUrls(String bucketName, String objectKey, int pdfNum) {

        List<String> imgs = new ArrayList<>();
        // The query string is built with no encoding, so bucketName and objectKey are inserted as
        // they are. The host part comes from DnsFactory's upload-for-pdf URL.
        String  tem ="bucketName=" + bucketName + "&objectKey=" + objectKey + "&pdfIndex=";
        String header = DnsFactory.getInstance().getDns().getUploadForPdfUrl();
        // Pages are 1-based. For example, pdfNum 3 gives URLs ending pdfIndex=1, 2 and 3, and 0 or
        // a negative count gives an empty list.
        if(pdfNum !=0){
            for (int i = 1; i < pdfNum + 1; i++) {
                imgs.add(header+tem+i);
            }
        }
        return imgs;
    }

    /**
     * Returns the integer after the last '='. For example, "...&pdfIndex=7" gives 7, and null or
     * "" gives 0.
     */
    public static int getTotalPdfNum(String pdfImgUrl){
        int intValue = 0;
        if(!TextUtils.isEmpty(pdfImgUrl)){
            int poi =pdfImgUrl.lastIndexOf("=");
            // Integer.valueOf throws NumberFormatException if the text after the last '=' is not a
            // plain integer.
            String num = pdfImgUrl.substring(poi+1,pdfImgUrl.length());
             intValue = Integer.valueOf(num);
        }
        return intValue;
    }
}
