package com.lorlenix.wygamesdk.bean.result;

/**
 * @Desc: 检测手机号结果 Body
 */
public class ResultCheckUserPhoneBody {
}
