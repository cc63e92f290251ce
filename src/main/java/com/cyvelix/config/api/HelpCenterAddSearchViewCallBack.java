package com.cyvelix.config.api;

public interface HelpCenterAddSearchViewCallBack {
}
