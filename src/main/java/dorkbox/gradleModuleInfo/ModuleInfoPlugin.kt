/*
 * After each project is evaluated, makes every JavaExec task in it print that project's main
 * runtime classpath as a path string when the task is configured.
 */
package dorkbox.gradleModuleInfo

import org.gradle.api.DomainObjectCollection
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.tasks.JavaExec
import org.gradle.api.tasks.SourceSetContainer

@Suppress("unused")
open class ModuleInfoPlugin: Plugin<Project> {
    override fun apply(project: Project) {
        // Applying the plugin to any other project fails with an IllegalArgumentException.
        require(project == project.rootProject) { "This plugin can only be applied to the root project" }

        // report the runtime classpath (used as the module path) of every JavaExec task
        project.gradle.afterProject { project ->
            project.tasks.withType<JavaExec>().configureEach {
                // getByType throws if the project has no source sets, such as when the Java plugin
                // is absent.
                val sourceSets = project.extensions.getByType(SourceSetContainer::class.java)
                println(":${project.name} Module Path: ${sourceSets.getByName("main").runtimeClasspath.asPath}")
            }
        }
    }
}

/**
 * Reified shortcut for withType(Class).
 */
private inline fun <reified S : Any> DomainObjectCollection<in S>.withType(): DomainObjectCollection<S> =
    withType(S::class.java)
