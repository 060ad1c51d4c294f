// Stand-in for Baidu OCR's result base (com.baidu.ocr.sdk.model.ResponseResult).
package com.baidu.ocr.sdk.model;

public class ResponseResult {
}
