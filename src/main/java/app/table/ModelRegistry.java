/*
 * Keeps named bundles of implementation objects, one object per slot type, and hands them out by
 * bundle name and slot class. register builds a ModelBundle from a map keyed by Class objects,
 * requires its path-calculator and bend-handler slots, and stores it under the name, replacing any
 * bundle already there. createTypeMap yields a map that meets those two requirements. get looks up
 * a slot by bundle name and exact class, attach installs a named bundle on a ClassRefs target and
 * refreshes it, and unregister drops a name. The Class objects used as keys are loaded on first
 * use and cached in static fields of ClassRefs, which every method reuses.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Instances come only from the package-private constructor that takes a BuilderToken; the
 * no-argument constructor is private.
 */
public final class ModelRegistry {
    /**
     * Default bundle, built in the constructor and never put into bundles, so get and attach by
     * name never return this instance.
     */
    private final ModelBundle bundle;
    /**
     * Maps each name to its ModelBundle and is filled by register. It is a HashMap, so it is
     * unordered and not synchronized.
     */
    Map bundles;
    /**
     * Read-only live view of the keys of bundles; it reflects later register and unregister calls.
     * Assigning another map to bundles would leave this view on the old map's keys.
     */
    Set names;
    private static final long seedKey = SeedDecoder.create(4876257506922019551L, -1678716385644297116L, null).derive(175703029242440L);

    private ModelRegistry() {
        long key = seedKey ^ 0x4ebc5ec9ce7cL;
        // The constructor fills only two slots of the default bundle, using the same two types
        // that createTypeMap supplies; it sets no other slot.
        this.bundle = new ModelBundle("DEFAULT");
        this.bundle.bendHandler = new TypeSerializers();
        this.bundle.pathCalculator = new TypeDeserializers();
        this.bundles = new HashMap();
        // Built after bundles is assigned, so the view wraps this map's key set.
        this.names = Collections.unmodifiableSet(this.bundles.keySet());
    }

    /**
     * Each call returns a new mutable HashMap holding two fresh instances. Callers can add further
     * slot entries before passing it to register; passing it unchanged yields a bundle with only
     * the two required slots filled.
     */
    public Map createTypeMap() {
        long key = seedKey ^ 0x309d4ea9ad60L;
        HashMap hashMap = new HashMap();
        try {
            // The Class for bg is loaded on first use and cached in ClassRefs.bgClass; every slot
            // class in this file follows the same lazy pattern.
            hashMap.put(ClassRefs.bgClass == null ? (ClassRefs.bgClass = ClassRefs.classForName("b.e.bg")) : ClassRefs.bgClass, new TypeSerializers());
            hashMap.put(ClassRefs.gsClass == null ? (ClassRefs.gsClass = ClassRefs.classForName("b.e.gs")) : ClassRefs.gsClass, new TypeDeserializers());
            return hashMap;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public void register(String name, Map map) {
        long key = seedKey ^ 0x51bb84b901c7L;
        // A new bundle is built on each call, so registering a name again replaces the previous
        // bundle object rather than updating it.
        ModelBundle modelBundle = new ModelBundle(name);
        try {
            // Each slot is looked up in the map by the class it implements
            modelBundle.loImpl = (lo) map.get(ClassRefs.loClass == null ? (ClassRefs.loClass = ClassRefs.classForName("b.e.lo")) : ClassRefs.loClass);
            // A key absent from the map leaves its slot null. A value of the wrong type fails the
            // cast with a ClassCastException before either required-slot check runs.
            modelBundle.dFImpl = (dF) map.get(ClassRefs.dFClass == null ? (ClassRefs.dFClass = ClassRefs.classForName("b.e.dF")) : ClassRefs.dFClass);
            modelBundle.heImpl = (he) map.get(ClassRefs.heClass == null ? (ClassRefs.heClass = ClassRefs.classForName("b.e.he")) : ClassRefs.heClass);
            modelBundle.hgImpl = (hg) map.get(ClassRefs.hgClass == null ? (ClassRefs.hgClass = ClassRefs.classForName("b.e.hg")) : ClassRefs.hgClass);
            modelBundle.jQImpl = (jQ) map.get(ClassRefs.jQClass == null ? (ClassRefs.jQClass = ClassRefs.classForName("b.e.jQ")) : ClassRefs.jQClass);
            // The gs entry fills the path-calculator slot and the bg entry below fills the
            // bend-handler slot; these are the only two slots that are checked.
            modelBundle.pathCalculator = (gs) map.get(ClassRefs.gsClass == null ? (ClassRefs.gsClass = ClassRefs.classForName("b.e.gs")) : ClassRefs.gsClass);
            modelBundle.hIImpl = (hI) map.get(ClassRefs.hIClass == null ? (ClassRefs.hIClass = ClassRefs.classForName("b.e.hI")) : ClassRefs.hIClass);
            modelBundle.grImpl = (gr) map.get(ClassRefs.grClass == null ? (ClassRefs.grClass = ClassRefs.classForName("b.e.gr")) : ClassRefs.grClass);
            modelBundle.dJImpl = (dJ) map.get(ClassRefs.dJClass == null ? (ClassRefs.dJClass = ClassRefs.classForName("b.e.dJ")) : ClassRefs.dJClass);
            modelBundle.gWImpl = (gW) map.get(ClassRefs.gWClass == null ? (ClassRefs.gWClass = ClassRefs.classForName("b.e.gW")) : ClassRefs.gWClass);
            modelBundle.bendHandler = (bg) map.get(ClassRefs.bgClass == null ? (ClassRefs.bgClass = ClassRefs.classForName("b.e.bg")) : ClassRefs.bgClass);
            modelBundle.aCImpl = (aC) map.get(ClassRefs.aCClass == null ? (ClassRefs.aCClass = ClassRefs.classForName("b.e.aC")) : ClassRefs.aCClass);
            modelBundle.cAImpl = (cA) map.get(ClassRefs.cAClass == null ? (ClassRefs.cAClass = ClassRefs.classForName("b.e.cA")) : ClassRefs.cAClass);
            modelBundle.eqImpl = (eq) map.get(ClassRefs.eqClass == null ? (ClassRefs.eqClass = ClassRefs.classForName("b.e.eq")) : ClassRefs.eqClass);
            modelBundle.krImpl = (kr) map.get(ClassRefs.krClass == null ? (ClassRefs.krClass = ClassRefs.classForName("b.e.kr")) : ClassRefs.krClass);
            modelBundle.ikImpl = (ik) map.get(ClassRefs.ikClass == null ? (ClassRefs.ikClass = ClassRefs.classForName("b.e.ik")) : ClassRefs.ikClass);
            try {
                // These checks run after every slot has been read, so a bad cast is reported
                // before a missing slot. Nothing is stored when either check fails.
                if (modelBundle.pathCalculator == null) {
                    throw new IllegalArgumentException("Need PathCalculator instance!");
                }
                try {
                    if (modelBundle.bendHandler == null) {
                        throw new IllegalArgumentException("Need BendHandler instance!");
                    }
                    // Reached only when both required slots are present. put overwrites any bundle
                    // with the same name; for example, registering "A" twice keeps only the second
                    // bundle.
                    this.bundles.put(name, modelBundle);
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            } catch (IllegalArgumentException e2) {
                throw e2;
            }
        } catch (IllegalArgumentException e3) {
            throw e3;
        }
    }

    /**
     * Matches type by identity, not assignability, so a subclass or superinterface of a slot class
     * returns null. Null is also returned for an unknown name, for a type outside the sixteen slot
     * classes, and for a slot the map left empty.
     */
    public Object get(String name, Class type) {
        long key = seedKey ^ 0x7d67b4d16951L;
        ModelBundle modelBundle = (ModelBundle) this.bundles.get(name);
        if (null == modelBundle) {
            return null;
        }
        try {
            // The tests follow the same order as the assignments in register, one test per slot,
            // and the first identical class wins.
            if (type == (ClassRefs.loClass == null ? (ClassRefs.loClass = ClassRefs.classForName("b.e.lo")) : ClassRefs.loClass)) {
                return modelBundle.loImpl;
            }
            try {
                if (type == (ClassRefs.dFClass == null ? (ClassRefs.dFClass = ClassRefs.classForName("b.e.dF")) : ClassRefs.dFClass)) {
                    return modelBundle.dFImpl;
                }
                try {
                    if (type == (ClassRefs.heClass == null ? (ClassRefs.heClass = ClassRefs.classForName("b.e.he")) : ClassRefs.heClass)) {
                        return modelBundle.heImpl;
                    }
                    try {
                        if (type == (ClassRefs.hgClass == null ? (ClassRefs.hgClass = ClassRefs.classForName("b.e.hg")) : ClassRefs.hgClass)) {
                            return modelBundle.hgImpl;
                        }
                        try {
                            if (type == (ClassRefs.jQClass == null ? (ClassRefs.jQClass = ClassRefs.classForName("b.e.jQ")) : ClassRefs.jQClass)) {
                                return modelBundle.jQImpl;
                            }
                            try {
                                if (type == (ClassRefs.gsClass == null ? (ClassRefs.gsClass = ClassRefs.classForName("b.e.gs")) : ClassRefs.gsClass)) {
                                    // The gs class maps to the path-calculator slot, as in
                                    // register.
                                    return modelBundle.pathCalculator;
                                }
                                try {
                                    if (type == (ClassRefs.hIClass == null ? (ClassRefs.hIClass = ClassRefs.classForName("b.e.hI")) : ClassRefs.hIClass)) {
                                        return modelBundle.hIImpl;
                                    }
                                    try {
                                        if (type == (ClassRefs.grClass == null ? (ClassRefs.grClass = ClassRefs.classForName("b.e.gr")) : ClassRefs.grClass)) {
                                            return modelBundle.grImpl;
                                        }
                                        try {
                                            if (type == (ClassRefs.dJClass == null ? (ClassRefs.dJClass = ClassRefs.classForName("b.e.dJ")) : ClassRefs.dJClass)) {
                                                return modelBundle.dJImpl;
                                            }
                                            try {
                                                if (type == (ClassRefs.gWClass == null ? (ClassRefs.gWClass = ClassRefs.classForName("b.e.gW")) : ClassRefs.gWClass)) {
                                                    return modelBundle.gWImpl;
                                                }
                                                try {
                                                    if (type == (ClassRefs.bgClass == null ? (ClassRefs.bgClass = ClassRefs.classForName("b.e.bg")) : ClassRefs.bgClass)) {
                                                        // The bg class maps to the bend-handler slot, as in
                                                        // register.
                                                        return modelBundle.bendHandler;
                                                    }
                                                    try {
                                                        if (type == (ClassRefs.aCClass == null ? (ClassRefs.aCClass = ClassRefs.classForName("b.e.aC")) : ClassRefs.aCClass)) {
                                                            return modelBundle.aCImpl;
                                                        }
                                                        try {
                                                            if (type == (ClassRefs.cAClass == null ? (ClassRefs.cAClass = ClassRefs.classForName("b.e.cA")) : ClassRefs.cAClass)) {
                                                                return modelBundle.cAImpl;
                                                            }
                                                            try {
                                                                if (type == (ClassRefs.eqClass == null ? (ClassRefs.eqClass = ClassRefs.classForName("b.e.eq")) : ClassRefs.eqClass)) {
                                                                    return modelBundle.eqImpl;
                                                                }
                                                                try {
                                                                    if (type == (ClassRefs.krClass == null ? (ClassRefs.krClass = ClassRefs.classForName("b.e.kr")) : ClassRefs.krClass)) {
                                                                        return modelBundle.krImpl;
                                                                    }
                                                                    try {
                                                                        if (type == (ClassRefs.ikClass == null ? (ClassRefs.ikClass = ClassRefs.classForName("b.e.ik")) : ClassRefs.ikClass)) {
                                                                            return modelBundle.ikImpl;
                                                                        }
                                                                        // No slot class matched.
                                                                        return null;
                                                                    } catch (IllegalArgumentException e) {
                                                                        throw e;
                                                                    }
                                                                } catch (IllegalArgumentException e2) {
                                                                    throw e2;
                                                                }
                                                            } catch (IllegalArgumentException e3) {
                                                                throw e3;
                                                            }
                                                        } catch (IllegalArgumentException e4) {
                                                            throw e4;
                                                        }
                                                    } catch (IllegalArgumentException e5) {
                                                        throw e5;
                                                    }
                                                } catch (IllegalArgumentException e6) {
                                                    throw e6;
                                                }
                                            } catch (IllegalArgumentException e7) {
                                                throw e7;
                                            }
                                        } catch (IllegalArgumentException e8) {
                                            throw e8;
                                        }
                                    } catch (IllegalArgumentException e9) {
                                        throw e9;
                                    }
                                } catch (IllegalArgumentException e10) {
                                    throw e10;
                                }
                            } catch (IllegalArgumentException e11) {
                                throw e11;
                            }
                        } catch (IllegalArgumentException e12) {
                            throw e12;
                        }
                    } catch (IllegalArgumentException e13) {
                        throw e13;
                    }
                } catch (IllegalArgumentException e14) {
                    throw e14;
                }
            } catch (IllegalArgumentException e15) {
                throw e15;
            }
        } catch (IllegalArgumentException e16) {
            throw e16;
        }
    }

    /**
     * Package-private access to the default bundle, which is kept apart from the named ones.
     */
    ModelBundle getBundle() {
        return this.bundle;
    }

    /**
     * Switches target to the bundle registered under name. A missing name throws
     * IllegalArgumentException with no message and leaves the target unchanged.
     */
    public void attach(ClassRefs target, String name) {
        ModelBundle modelBundle = (ModelBundle) this.bundles.get(name);
        if (null == modelBundle) {
            throw new IllegalArgumentException();
        }
        try {
            // This is an identity check: if the target already holds this exact bundle, nothing is
            // installed or refreshed. After the name is registered again the bundle object
            // differs, so attach runs in full.
            if (ClassRefs.bundleOf(target) != modelBundle) {
                try {
                    // The bundle is set before install and refresh run, so both see the new bundle
                    // through bundleOf.
                    ClassRefs.setBundle(target, modelBundle);
                    // install is called only when the bundle has an eq slot; no other slot is
                    // installed here.
                    if (ClassRefs.bundleOf(target).eqImpl != null) {
                        ClassRefs.bundleOf(target).eqImpl.install(target);
                    }
                    // refresh runs whether or not an install happened.
                    target.refresh();
                    if (DebugFlags.enabled) {
                        throw new IllegalArgumentException();
                    }
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
        } catch (IllegalArgumentException e2) {
            throw e2;
        }
    }

    /**
     * Returns the shared read-only view. Adding or removing through it throws
     * UnsupportedOperationException, and iterating it while register or unregister changes the map
     * can throw ConcurrentModificationException.
     */
    public Set getNames() {
        return this.names;
    }

    /**
     * Removes only the map entry, and an unknown name is ignored. Targets already attached to that
     * bundle keep it.
     */
    public void unregister(String name) {
        this.bundles.remove(name);
    }

    /**
     * Requires a BuilderToken, which limits construction to code that can obtain one.
     */
    ModelRegistry(BuilderToken builderToken) {
        this();
    }
}
