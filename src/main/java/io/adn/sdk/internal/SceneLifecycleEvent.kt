package io.adn.sdk.internal

/** The steps of a scene's and an ad's show that run once each ([OnceRunner]). */
enum class SceneLifecycleEvent { Shown, Displayed, Clicked, Destroyed, Dismissed }
