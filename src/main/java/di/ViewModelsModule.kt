/*
 * Registers a factory for each view model. Each untagged instance() argument is filled by its
 * parameter type from the container's bindings, so a parameter type with no binding fails only
 * when that view model is first requested.
 */
package di

import app.viewmodel.BodyMapViewModel
import app.viewmodel.DetailPagerViewModel
import app.viewmodel.DetailViewModel
import app.viewmodel.ImageViewModel
import app.viewmodel.ImprintViewModel
import app.viewmodel.MuscleNoteViewModel
import app.viewmodel.MuscleSelectionViewModel
import app.viewmodel.MuscleViewModel
import app.viewmodel.SyncViewModel
import app.viewmodel.VideoViewModel
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider

// Each resolution makes a new view model; the ViewModelStore keeps the one in use.
val viewModelsModule = DI.Module("ViewModels") {
    bind<BodyMapViewModel>() with provider { BodyMapViewModel(instance(), instance()) }
    bind<DetailPagerViewModel>() with provider { DetailPagerViewModel(instance()) }
    // DetailViewModel takes five arguments, the most here; a new constructor parameter needs a
    // matching binding in the container.
    bind<DetailViewModel>() with provider { DetailViewModel(instance(), instance(), instance(), instance(), instance()) }
    bind<ImageViewModel>() with provider { ImageViewModel(instance(), instance()) }
    bind<ImprintViewModel>() with provider { ImprintViewModel(instance()) }
    bind<MuscleNoteViewModel>() with provider { MuscleNoteViewModel(instance(), instance()) }
    bind<MuscleSelectionViewModel>() with provider { MuscleSelectionViewModel(instance(), instance()) }
    bind<MuscleViewModel>() with provider { MuscleViewModel(instance()) }
    bind<SyncViewModel>() with provider { SyncViewModel(instance()) }
    // Two parameters of one type would both get that type's single binding.
    bind<VideoViewModel>() with provider { VideoViewModel(instance(), instance(), instance()) }
}
