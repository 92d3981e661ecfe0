package com.task.dkny.net.ui.fragment.home.model

/** Answer type of an ApiService call whose fields no screen reads. */
class NoticeBean
