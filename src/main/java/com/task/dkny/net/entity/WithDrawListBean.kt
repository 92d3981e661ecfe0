package com.task.dkny.net.entity

/** Answer type of an ApiService call that no screen reads. */
class WithDrawListBean
