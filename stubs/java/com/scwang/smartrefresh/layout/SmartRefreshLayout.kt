// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project's calls:
// the 1.x name points at the served 2.x kernel (io.github.scwang90:refresh-layout-kernel), whose
// class and members are the same. Layouts use the 2.x class name.
package com.scwang.smartrefresh.layout

typealias SmartRefreshLayout = com.scwang.smart.refresh.layout.SmartRefreshLayout
