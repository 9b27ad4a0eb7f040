package com.galberen.gametest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestServer;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Runs each of the mod's game tests on the game test server, as a test of its own. */
class TorchGameTestsTest {

    @TestFactory
    Stream<DynamicTest> everyGameTestPasses() {
        GameTestServer server = new GameTestServer();
        return GameTestServer.findTests().stream().map(test -> DynamicTest.dynamicTest(test.getName(), () -> {
            GameTestInfo info = server.run(test);
            assertTrue(info.isPassed(), () -> String.valueOf(info.getError()));
        }));
    }
}
