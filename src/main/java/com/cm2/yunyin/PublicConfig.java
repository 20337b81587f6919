package com.cm2.yunyin;

/**
 * 公開、静的変数定義
 */

public class PublicConfig {
    // 共有URL
    public static final String SHARE_HOST = "https://www.share-host.example/share";
}
