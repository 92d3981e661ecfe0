// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project's calls:
// the 1.x name points at the served 2.x kernel's RefreshLayout.
package com.scwang.smartrefresh.layout.api

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
