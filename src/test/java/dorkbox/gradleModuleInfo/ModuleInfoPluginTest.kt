/*
 * Tests a plugin that may only be applied at the root: after each project's afterEvaluate
 * broadcast it prints one module-path line per JavaExec task, labeled with that task's own
 * project, and applying it to a subproject fails.
 */
package dorkbox.gradleModuleInfo

import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.tasks.*
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.assertEquals
import java.io.*

class ModuleInfoPluginTest {
    private val root = ProjectBuilder.builder().build()
    private val sub = ProjectBuilder.builder().withName("sub").withParent(root).build()

    @Test
    fun printsEachJavaExecTaskOnceWithItsOwnProject() {
        root.plugins.apply("dorkbox.gradleModuleInfo")
        val out = ByteArrayOutputStream()
        // Standard output is redirected into out so the plugin's printing can be compared, then
        // restored before asserting.
        val stdout = System.out.also { System.setOut(PrintStream(out)) }
        val expected = listOf(root, sub).map {
            it.plugins.apply("java")
            it.tasks.create("run", JavaExec::class.java)
            (it as ProjectInternal).projectEvaluationBroadcaster.afterEvaluate(it, it.state)
            ":${it.name} Module Path: ${it.extensions.getByType(SourceSetContainer::class.java).getByName("main").runtimeClasspath.asPath}"
        }
        System.setOut(stdout)
        // Trimming drops the final newline, so lines() yields one entry per project, root first.
        assertEquals(expected, out.toString().trim().lines())
    }

    @Test
    fun refusesSubproject() {
        // Apply reports the plugin's failure wrapped, so the message is read from its cause.
        val cause = assertThrows<Exception> { sub.plugins.apply("dorkbox.gradleModuleInfo") }.cause as IllegalArgumentException
        assertEquals("This plugin can only be applied to the root project", cause.message)
    }
}
