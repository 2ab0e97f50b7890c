package com.ixrerex.platform.common.context.tenant;

/**
 * The tenant the current thread works for. Multi-tenant providers key their stored
 * authentications and credentials by it, and the tenant header interceptor sends it, falling back
 * to its default tenant while none is set.
 */
public final class TenantContextHolder {

    private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<>();

    private TenantContextHolder() {
    }

    /**
     * @return the tenant id set on this thread, or null
     */
    public static String getTenantId() {
        return TENANT_ID.get();
    }

    /**
     * Sets the tenant id for this thread; null clears it. Pooled threads should clear it when done.
     */
    public static void setTenantId(String tenantId) {
        if (tenantId == null) {
            TENANT_ID.remove();
        } else {
            TENANT_ID.set(tenantId);
        }
    }
}
