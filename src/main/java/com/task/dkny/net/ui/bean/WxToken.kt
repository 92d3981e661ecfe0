package com.task.dkny.net.ui.bean

/** Answer type of a WeChat call in ApiService that no screen makes. */
class WxToken
