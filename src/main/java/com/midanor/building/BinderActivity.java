package com.midanor.building;

/**
 * A signed-in screen whose binder dialogs also make the requests of their own subclass (the main
 * screen's vehicle call).
 */
public class BinderActivity extends BaseBuildingActivity {
}
