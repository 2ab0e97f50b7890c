package com.ixrerex.android.calendarsync;

public final class R {
    public static final class xml {
        public static final int authenticator = 2131165184;
        public static final int syncadapter = 2131165185;
    }
    public static final class string {
        public static final int account_auth_activity = 2131297339;
        public static final int account_name = 2131297340;
        public static final int account_type = 2131297341;
    }
    public static final class drawable {
        public static final int account_icon = 2130837937;
    }
}
