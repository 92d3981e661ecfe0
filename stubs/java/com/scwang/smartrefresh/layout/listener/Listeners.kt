// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project's calls:
// the 1.x listener names point at the served 2.x kernel's Java interfaces, so SAM lambdas work.
package com.scwang.smartrefresh.layout.listener

typealias OnRefreshListener = com.scwang.smart.refresh.layout.listener.OnRefreshListener
typealias OnLoadMoreListener = com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
