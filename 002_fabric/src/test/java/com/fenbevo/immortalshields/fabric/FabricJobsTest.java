/*
 * Turns every public static method of FabricScenarios into one dynamic test, loading that class
 * through the class loader Launcher.boot returns so it sees that loader's game classes. Tests run
 * sorted by name, each after resetConfig.
 */
package com.fenbevo.immortalshields.fabric;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.launch.Launcher;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * Runs each scenario of FabricScenarios inside the stand-in loader, where the game classes have
 * the mod's mixins woven in. Each starts from a fresh default config.
 */
class FabricJobsTest {
    @TestFactory
    Stream<DynamicTest> jobs() throws Exception {
        Launcher launcher = Launcher.boot();
        // Initialising the class inside the launcher means its static fields are set up against
        // the launcher's classes, not the test's own copies.
        Class<?> scenarios = Class.forName(FabricScenarios.class.getName(), true, launcher);
        Method resetConfig = scenarios.getDeclaredMethod("resetConfig");
        resetConfig.setAccessible(true);
        return Arrays.stream(scenarios.getDeclaredMethods())
                .filter(method -> Modifier.isPublic(method.getModifiers()))
                .sorted(Comparator.comparing(Method::getName))
                .map(method -> DynamicTest.dynamicTest(method.getName(), () -> {
                    try {
                        resetConfig.invoke(null);
                        method.invoke(null);
                    } catch (InvocationTargetException ex) {
                        // Rethrowing the cause lets JUnit report the scenario's own assertion
                        // failure instead of the reflection wrapper.
                        throw ex.getCause();
                    }
                }));
    }
}
