/*
 * Builds writable views onto configuration nodes through a configuration provider. The provider is
 * made on first use and kept in xProvider for later calls. Both createUpdatableView methods pass
 * their options to the provider as named PropertyValue arguments, and the provider returns a
 * ConfigurationUpdateAccess object for the given node path.
 */
package com.ibm.superodc.internal.core;

import com.sun.star.beans.PropertyValue;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.uno.UnoRuntime;

public class SODCViewRoot
{
    private Object viewRoot;
    /**
     * Stays null until createProvider runs; both view methods create it on first use and then
     * reuse it.
     */
    private XMultiServiceFactory xProvider;

    public Object createUpdatableView(String path)
        throws com.sun.star.uno.Exception
    {

        if (xProvider == null)
            xProvider = createProvider();

        // The provider reads the node to open from the argument named "nodepath"; the path string
        // is passed through unchanged.
        PropertyValue node = new PropertyValue();
        node.Name = "nodepath";
        node.Value = path;

        Object[] args = new Object[1];
        args[0] = node;

        return xProvider.createInstanceWithArguments(
            "com.sun.star.configuration.ConfigurationUpdateAccess",
            args);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public XMultiServiceFactory createProvider() throws com.sun.star.uno.Exception
    {
        // The connection's service factory creates the provider. The result is cast through
        // UnoRuntime.queryInterface because a plain Java cast does not reach UNO interfaces.
        XMultiServiceFactory xFactory = SODCServiceConnection.getServiceFactory();
        XMultiServiceFactory xProvider = (XMultiServiceFactory )UnoRuntime.queryInterface(
                XMultiServiceFactory.class,
                        xFactory.createInstance("com.sun.star.configuration.ConfigurationProvider"));

        // Stored so that later view calls reuse it; calling this method again replaces the stored
        // provider.
        this.xProvider = xProvider;

        return xProvider;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Create an updatable view specifying a nodepath and the lazywrite argument.
     */
    Object createUpdatableView(String path, boolean lazyWrite)
        throws com.sun.star.uno.Exception
    {
        if (xProvider == null)
            xProvider = createProvider();

        PropertyValue node = new PropertyValue();
        node.Name = "nodepath";
        node.Value = path;

        PropertyValue write = new PropertyValue();
        write.Name = "lazywrite";
        // The boolean is wrapped because PropertyValue.Value is an Object.
        write.Value = new Boolean(lazyWrite);

        Object[] args = new Object[2];
        args[0] = node;
        args[1] = write;

        return xProvider.createInstanceWithArguments(
            "com.sun.star.configuration.ConfigurationUpdateAccess",
            args);
    }
}
