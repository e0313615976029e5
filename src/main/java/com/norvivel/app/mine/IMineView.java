package com.norvivel.app.mine;

import com.norvivel.app.base.IBaseView;

/**
 * 我的页回调。
 */
public interface IMineView extends IBaseView {
}
