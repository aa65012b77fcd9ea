/*
 * Runnable that calls HomeFragment.loadCategories with the stored flag, so reloadCategories can
 * run that cache read on a new thread.
 */
package com.ixraren.xuetuan.home;

class CategoryRefreshTask implements Runnable {
    private final boolean forced;
    final HomeFragment homeFragment;

    CategoryRefreshTask(HomeFragment homeFragment, boolean forced) {
        this.homeFragment = homeFragment;
        this.forced = forced;
    }

    @Override
    public void run() {
        homeFragment.loadCategories(forced);
    }
}
