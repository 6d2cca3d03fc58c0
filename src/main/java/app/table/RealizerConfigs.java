package app.table;

import app.table.helper.NodeHelper;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named node style configurations. The default configuration is held apart from the
 * map, so looking up its name finds it only if that name has also been registered.
 */
public final class RealizerConfigs {
	/** A map that contains all registered configurations. */
	Map configs;
	/** The unmodifiable set of the names of the registered configurations. */
	Set configNames;
	/** The reserved default configuration. */
	private final RealizerConfig defaultConfig;
	
	/**
	 * Creates the default configuration and an empty configuration map.
	 */
	RealizerConfigs() {
		defaultConfig = new RealizerConfig("DEFAULT");
		configs = new HashMap();
		// This is a read-only view of the map's key set, so it follows later register and
		// unregister calls without being rebuilt.
		configNames = Collections.unmodifiableSet(configs.keySet());
	}
	
	/**
	 * Returns a new map for the registration of a set of 
	 * style properties.
	 * @return a new map for the registration of a set of 
	 *         style properties. 
	 */
	public Map newMap() {
		// Keys are expected to be the realizer classes listed for register; values are cast to
		// those types when a configuration is built.
		return new HashMap();
	}
	
	/**
	 * Registers a set of style properties with a name.
	 * For each key, class of the map must be one of the following:
	 * <li> {@link NodeShapeRealizer}.class </li>
	 * <li> {@link NodeLayoutRealizer}.class </li>
	 * <li> {@link NodeBorderRealizer}.class </li>
	 * <li> {@link NodeColorRealizer}.class </li>
	 * <li> {@link NodeTextRealizer}.class </li>
	 * <li> {@link NodePortRealizer}.class </li>
	 * <li> {@link NodeDecorRealizer}.class </li>
	 * <li> {@link NodeFillRealizer}.class </li>
	 * <li> {@link NodeIconRealizer}.class </li>
	 * <li> {@link NodeSelectionRealizer}.class </li>
	 * <li> {@link NodeTooltipRealizer}.class </li>
	 * <li> {@link NodeHelper}.class </li>
	 * <li> {@link EdgeRealizerPart}.class </li>
	 * <li> {@link NodeEventHandler}.class </li>
	 * <li> {@link NodeStateRealizer}.class </li>
	 * <li> {@link NodeGroupRealizer}.class </li>
	 * <li> {@link NodeUserDataRealizer}.class </li>
	 * @param styleName key for the properties collection.
	 * @param styleProperties the map to be registered. 
	 */
	public void register(String styleName, Map styleProperties){
		// Registering an existing name replaces the map entry. Nodes that already hold the old
		// configuration object keep using it.
		RealizerConfig config = createConfig(styleName, styleProperties);
		configs.put(styleName, config);
	}

	/**
	 * Returns the style property object with the given class from
	 * the map that is associated with the given name. 
	 * Returns null if no entry with the given class appears in the map.   
	 * @param styleName key for the properties collection.
	 * @param cls the class for which a style property should be returned.
	 * @return the style property object with the given class from
	 * the map that is associated with the given name.
	 */
	public Object lookup(String styleName, Class cls){
		// An unknown style name and an unknown class both give null here, while getConfig throws
		// for an unknown name.
		RealizerConfig config = (RealizerConfig)configs.get(styleName);
		if(config == null) return null;
        // Classes are compared by identity, so a subclass of a listed class is treated as unknown
        // and gives null.
        if(cls == NodeShapeRealizer.class) {
            return config.shape;
        }
        if(cls == NodeLayoutRealizer.class){
			return config.layout;
        }
		if(cls == NodeBorderRealizer.class){
			return config.border;
        }
		if(cls == NodeColorRealizer.class){
			return config.color;
        }
		if(cls == NodeTextRealizer.class){
			return config.text;
        }		
		if(cls == NodePortRealizer.class){
			return config.ports;
        }
		if(cls == NodeDecorRealizer.class){
			return config.decoration;
        }
		if(cls == NodeFillRealizer.class){
			return config.fill;
		}
		if(cls == NodeIconRealizer.class){
			return config.icon;
        }
		if(cls == NodeSelectionRealizer.class){
			return config.selection;
        }
        if(cls == NodeTooltipRealizer.class){
			return config.tooltip;
        }
		if(cls == NodeHelper.class){
			return config.helper;
        }
		if(cls == EdgeRealizerPart.class){
			return config.edgePart;
        }
		if(cls == NodeEventHandler.class){
			return config.eventHandler;
        }
		if(cls == NodeStateRealizer.class){
			return config.state;
        }
		if(cls == NodeGroupRealizer.class){
			return config.group;
        }
        if(cls == NodeUserDataRealizer.class){
			return config.userData;
        }
		//unknown 
		return null;
	}
	
	/**
	 * Returns the default configuration.
	 */
	RealizerConfig getDefaultConfig() {
		return defaultConfig;
	}
		
	/**
	 * Returns the configuration with the specified name.
	 * @param name name of the requested config
	 * @return the configuration with the specified name.
	 * @throws IllegalArgumentException if the config does not exist
	 */
	RealizerConfig getConfig(String name) {
		// Unlike lookup, a missing name is an error here and not a null result.
		RealizerConfig config = (RealizerConfig) configs.get(name);
		if(config == null) {
			throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");			
		}
		return config;
	}
	
	 /**
     * Selects the style with the specified name for <code>node</code> and
     * redraws it.
	 * @param node the node for which the style should be changed.
	 * @param styleName the name of the new style
     */
    public void setConfigByName(GenericNodeRealizer node, String styleName){
    	RealizerConfig newConfig = getConfig(styleName);
		// Passing the object the node already holds skips the event handler callback and the
		// repaint. Re-registering a name builds a new object, so that case does refresh.
		if(node.config == newConfig) return;
        node.config = newConfig;
        refreshRealizer(node);
    }	
    
    /**
     * Returns the set of names of the registered styles.
     * @return the set of names of the registered styles.
     */
    public Set getConfigNames(){
    	return configNames;
    }  
    
    /**
     * Removes the style properties with the given name from
     * the configuration map. 
     * Subsequent lookup-calls for the given style name will return null.
     * @param configName key for the properties collection.
     */
    public void unregister(String configName){
    	// An unknown name is ignored. Nodes already using the removed configuration keep it.
    	configs.remove(configName);
    }

	/**
	 * Notifies the event handler of the node's configuration, if any,
	 * and updates the node.
     * @param node the node whose configuration changed
     */
    static void refreshRealizer(GenericNodeRealizer node) {
        //makes callback to the configured event handler
        NodeEventHandler eh = node.config.eventHandler;
        // The handler runs before the content is invalidated and repainted, so changes it makes
        // appear in the redraw.
        if(eh != null){
        	eh.configurationChanged(node);
        }
        //repaints etc.
        node.invalidateContent();
        node.repaint();
    }
    
    
    /**
	 * Creates a configuration from the given style properties, assigns it
	 * to the given <code>node</code> and refreshes the node.
	 * @param node the node to be painted.
	 * @param styleName the name of the style
	 * @param styleProperties a map that contains the style properties that 
	 * describe the style of the given node. See {@link #register(String styleName, Map styleProperties)}
	 * for valid keys in this map.
	 * @see #register(String styleName, Map styleProperties)
	 */
    static void setConfigFromMap(GenericNodeRealizer node, String styleName, Map styleProperties) {
        // This configuration is not put into the map, so it is absent from getConfigNames, lookup
        // and getConfig under its name.
        node.config = createConfig(styleName, styleProperties);
        refreshRealizer(node);
    }
    
    /**
     * A key that is not present leaves its field null, and keys other than the listed classes are
     * ignored. A value of the wrong type throws ClassCastException. Only the values are kept, so
     * later changes to the map do not affect the configuration.
     */
    private static RealizerConfig createConfig(String styleName, Map styleProperties) {
	    RealizerConfig config = new RealizerConfig(styleName);
	    
	    Class c = NodeShapeRealizer.class;
	    config.shape = (NodeShapeRealizer) styleProperties.get(c);
	    c = NodeLayoutRealizer.class;
	    config.layout = (NodeLayoutRealizer) styleProperties.get(c);
	    c = NodeBorderRealizer.class;
	    config.border = (NodeBorderRealizer) styleProperties.get(c);
	    c = NodeColorRealizer.class;
	    config.color = (NodeColorRealizer) styleProperties.get(c);
	    c = NodeTextRealizer.class;
	    config.text = (NodeTextRealizer) styleProperties.get(c);
	    c = NodePortRealizer.class;
	    config.ports = (NodePortRealizer) styleProperties.get(c);
	    c = NodeDecorRealizer.class;
	    config.decoration = (NodeDecorRealizer) styleProperties.get(c);
	    c = NodeFillRealizer.class;
	    config.fill = (NodeFillRealizer) styleProperties.get(c);
	    c = NodeIconRealizer.class;
	    config.icon = (NodeIconRealizer) styleProperties.get(c);
	    c = NodeSelectionRealizer.class;
	    config.selection = (NodeSelectionRealizer) styleProperties.get(c);
	    c = NodeTooltipRealizer.class;
	    config.tooltip = (NodeTooltipRealizer) styleProperties.get(c);
	    c = NodeHelper.class;
	    config.helper = (NodeHelper) styleProperties.get(c);
	    c = EdgeRealizerPart.class;
	    config.edgePart = (EdgeRealizerPart) styleProperties.get(c);
	    c = NodeEventHandler.class;
	    config.eventHandler = (NodeEventHandler) styleProperties.get(c);
	    c = NodeStateRealizer.class;
	    config.state = (NodeStateRealizer) styleProperties.get(c);
	    c = NodeGroupRealizer.class;
	    config.group = (NodeGroupRealizer) styleProperties.get(c);	    
	    c = NodeUserDataRealizer.class;
	    config.userData = (NodeUserDataRealizer) styleProperties.get(c);

	    return config;
	}
}
