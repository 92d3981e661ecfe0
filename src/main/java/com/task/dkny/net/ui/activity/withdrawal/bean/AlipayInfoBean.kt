package com.task.dkny.net.ui.activity.withdrawal.bean

/** Answer type of an ApiService call that no screen reads. */
class AlipayInfoBean
