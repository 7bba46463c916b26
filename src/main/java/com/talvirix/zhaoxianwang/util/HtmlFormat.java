/*
 * Wraps a fragment in a page fixed to the device width, with zoom turned off and no body margin; a
 * null fragment gives an empty body.
 */
package com.talvirix.zhaoxianwang.util;

/**
 * 商品详情的HTML内容：补成完整页面，图片按屏幕宽度缩放
 */
public class HtmlFormat {

    public static String getNewContent(String html) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;width:100%;height:auto;}body{margin:0;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
    }
}
