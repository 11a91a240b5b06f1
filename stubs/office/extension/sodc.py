# Stands in for the customized office's own UNO services, which stock LibreOffice lacks:
#  - com.sun.star.system.OfficeBridgeNum (XOfficeBridgeNum.GetBridgeNum: the number of URP
#    bridges open to the office),
#  - the singleton /singletons/com.sun.star.heartbeat.theHeartbeat (XHeartbeat),
#  - com.sun.star.security.MyService1 (XSomething: keeps the JCE object registered with it),
#  - the ".uno:SodcDispatcher" dispatch of each frame (keeps status listeners per event URL and
#    relays to them what is dispatched to ".uno:SodcDispatcher.<event>"); to be reached at all,
#    its protocol handler takes LibreOffice's ".uno*" slot and hands other commands on,
#  - the slots of the office's bars (menu bar, object, tool, function, option and task bars)
#    that enableToolBars dispatches, which stock LibreOffice does not know: they show or hide
#    the bar's elements in the frame's layout manager,
#  - what the customized office sends by itself to the frames that use ".uno:SodcDispatcher":
#    ".uno:SodcDispatcher.ModalDialog" with "1" when one of its modal dialogs opens over the
#    document of one of them and "0" when that dialog closes, and
#    ".uno:SodcDispatcher.OSMHelp" with the start help URL of the frame's module (OSMHELP) in
#    place of LibreOffice's own help (.uno:HelpIndex).
# A Python UNO component of the stand-in's LibreOffice extension (sodc.components names it);
# its interface types come from idl/sodc.idl.

import queue
import threading
import time

import uno
import unohelper

from com.sun.star.awt import XTopWindowListener
from com.sun.star.document import XDocumentEventListener
from com.sun.star.frame import XDispatch, XDispatchProvider, XNotifyingDispatch, XDispatchResultListener
from com.sun.star.frame import XDispatchProviderInterceptor, XInterceptorInfo
from com.sun.star.heartbeat import XHeartbeat
from com.sun.star.lang import XEventListener, XInitialization, XServiceInfo
from com.sun.star.security import XSomething
from com.sun.star.system import XOfficeBridgeNum

SODC_DISPATCHER = ".uno:SodcDispatcher"


class _Service(unohelper.Base, XServiceInfo):
    IMPL = ""
    SERVICES = ()

    def getImplementationName(self):
        return self.IMPL

    def supportsService(self, name):
        return name in self.SERVICES

    def getSupportedServiceNames(self):
        return self.SERVICES


class OfficeBridgeNum(_Service, XOfficeBridgeNum):
    """Counts the bridges the office's bridge factory holds: every URP connection accepted
    through -accept (or opened from the office) is one of them."""
    IMPL = "com.ibm.superodc.office.OfficeBridgeNum"
    SERVICES = ("com.sun.star.system.OfficeBridgeNum",)

    def __init__(self, ctx, *args):
        self.ctx = ctx

    def GetBridgeNum(self):
        factory = self.ctx.ServiceManager.createInstanceWithContext(
            "com.sun.star.bridge.BridgeFactory", self.ctx)
        return len(factory.getExistingBridges())


class Heartbeat(_Service, XHeartbeat):
    """theHeartbeat: takes the alive-check switch and the beats of the connected client."""
    IMPL = "com.ibm.superodc.office.Heartbeat"

    def __init__(self, ctx, *args):
        self.ctx = ctx
        self.aliveCheck = False
        self.lastBeat = None

    def setEnableAliveCheck(self, enable):
        self.aliveCheck = bool(enable)

    def isEnableAliveCheck(self):
        return self.aliveCheck

    def beat(self):
        self.lastBeat = time.time()


# The JCE object registered last; the office keeps one for all MyService1 instances.
_jce = None


class MyService1(_Service, XSomething):
    """Keeps the JCE object the plug-in registers when a frame starts."""
    IMPL = "com.ibm.superodc.office.MyService1"
    SERVICES = ("com.sun.star.security.MyService1",)

    def __init__(self, ctx, *args):
        self.ctx = ctx

    def registerJCE(self, val):
        global _jce
        _jce = val
        # The plug-in ignores the returned string.
        return ""

    @property
    def JCECipher(self):
        return _jce

    @JCECipher.setter
    def JCECipher(self, val):
        global _jce
        _jce = val


class _ResultRelay(unohelper.Base, XDispatchResultListener):
    """Source of a relayed FeatureStateEvent: the listener's answer goes back to the one who
    dispatched (when it dispatched with a result listener)."""

    def __init__(self, resultListener):
        self.resultListener = resultListener

    def dispatchFinished(self, event):
        if self.resultListener is not None:
            self.resultListener.dispatchFinished(event)

    def disposing(self, event):
        pass


class _FrameDispatch(unohelper.Base, XNotifyingDispatch, XEventListener):
    """The ".uno:SodcDispatcher" dispatch of one frame."""

    def __init__(self, frame):
        self.frame = frame
        self.lock = threading.Lock()
        self.listeners = {}  # event URL (Complete) -> [XStatusListener]

    def addStatusListener(self, listener, url):
        with self.lock:
            registered = self.listeners.setdefault(url.Complete, [])
            if listener not in registered:
                registered.append(listener)

    def removeStatusListener(self, listener, url):
        with self.lock:
            registered = self.listeners.get(url.Complete, [])
            if listener in registered:
                registered.remove(listener)

    def dispatch(self, url, args):
        self.dispatchWithNotification(url, args, None)

    def dispatchWithNotification(self, url, args, resultListener):
        event = uno.createUnoStruct("com.sun.star.frame.FeatureStateEvent")
        event.Source = _ResultRelay(resultListener)
        event.FeatureURL = url
        event.FeatureDescriptor = ""
        event.IsEnabled = True
        event.Requery = False
        event.State = uno.Any("[]com.sun.star.beans.PropertyValue", tuple(args))
        with self.lock:
            targets = list(self.listeners.get(url.Complete, []))
        for listener in targets:
            try:
                listener.statusChanged(event)
            except Exception:
                # A listener whose side has gone away is dropped.
                if not _alive(listener):
                    self.removeStatusListener(listener, url)

    def disposing(self, event):
        # The frame is gone: forget its listeners and this dispatch.
        with self.lock:
            self.listeners.clear()
        _forget(self)


def _alive(obj):
    try:
        obj.queryInterface(uno.getTypeByName("com.sun.star.uno.XInterface"))
        return True
    except Exception:
        return False


_frames_lock = threading.Lock()
_frame_dispatches = []  # _FrameDispatch, one per frame asked


def _dispatch_for(ctx, frame):
    with _frames_lock:
        for d in _frame_dispatches:
            if d.frame == frame:
                return d
        d = _FrameDispatch(frame)
        _frame_dispatches.append(d)
    frame.addEventListener(d)
    _watch(ctx)
    frame.registerDispatchProviderInterceptor(_HelpInterceptor(ctx, frame, d))
    return d


def _forget(d):
    with _frames_lock:
        if d in _frame_dispatches:
            _frame_dispatches.remove(d)


_relays = queue.Queue()  # (_FrameDispatch, event URL, arguments) to be relayed
_watcher = []  # the _DialogWatch, once one is listening


def _relay(d, event, name, value):
    """Hands event to the frame's listeners from the relay thread, so that the office never
    waits for the plug-in while it shows a dialog or runs a command."""
    url = uno.createUnoStruct("com.sun.star.util.URL")
    url.Complete = SODC_DISPATCHER + "." + event
    arg = uno.createUnoStruct("com.sun.star.beans.PropertyValue")
    arg.Name = name
    arg.Value = value
    _relays.put((d, url, (arg,)))


def _relay_loop():
    while True:
        d, url, args = _relays.get()
        d.dispatch(url, args)


def _watch(ctx):
    """Starts, once, the relay thread and the watch over the office's dialogs."""
    with _frames_lock:
        if _watcher:
            return
        _watcher.append(_DialogWatch(ctx))
    threading.Thread(target=_relay_loop, daemon=True).start()
    _watcher[0].toolkit.addTopWindowListener(_watcher[0])
    ctx.getValueByName("/singletons/com.sun.star.frame.theGlobalEventBroadcaster").addDocumentEventListener(_watcher[0])


class _DialogWatch(unohelper.Base, XTopWindowListener, XDocumentEventListener):
    """Sees the office's dialogs open and close (the toolkit's top windows that are dialogs).
    A modal dialog puts its document into modal mode before it shows, which the office reports
    as the document's "OnModeChanged" right before the dialog opens; a modeless one does not.
    So a dialog that opens right after that event is a modal dialog over that document (a
    dialog that one of those opens does not change the mode again and is left to them)."""

    def __init__(self, ctx):
        # Kept: a toolkit that is let go of ends, and its listeners with it.
        self.toolkit = ctx.ServiceManager.createInstanceWithContext("com.sun.star.awt.Toolkit", ctx)
        self.moded = None  # the document whose mode changed last, until the next event
        self.modal = []  # [dialog window, _FrameDispatch] of the open modal dialogs

    def documentEventOccured(self, e):
        self.moded = e.Source if e.EventName == "OnModeChanged" else None

    def windowOpened(self, e):
        document, self.moded = self.moded, None
        dialog = uno.getTypeByName("com.sun.star.awt.XDialog")
        if document is None or e.Source.queryInterface(dialog) is None \
                or [m for m in self.modal if m[0] == e.Source]:
            return
        with _frames_lock:
            frames = [d for d in _frame_dispatches
                      if d.frame.getController() is not None and d.frame.getController().getModel() == document]
        if frames:
            self.modal.append([e.Source, frames[0]])
            _relay(frames[0], "ModalDialog", "Value", "1")

    def windowClosed(self, e):
        for m in self.modal:
            if m[0] == e.Source:
                self.modal.remove(m)
                _relay(m[1], "ModalDialog", "Value", "0")
                return

    def windowClosing(self, e):
        pass

    def windowMinimized(self, e):
        pass

    def windowNormalized(self, e):
        pass

    def windowActivated(self, e):
        pass

    def windowDeactivated(self, e):
        pass

    def disposing(self, e):
        pass


class _HelpInterceptor(unohelper.Base, XDispatchProviderInterceptor, XInterceptorInfo, XDispatch):
    """Takes the office's help command (.uno:HelpIndex) of a frame that uses
    ".uno:SodcDispatcher": its listeners get ".uno:SodcDispatcher.OSMHelp" with OSMHELP, the
    start help URL of the frame's module in the office's language."""
    HELP = ".uno:HelpIndex"

    def __init__(self, ctx, frame, d):
        self.ctx = ctx
        self.frame = frame
        self.d = d
        self.slave = None
        self.master = None

    def getInterceptedURLs(self):
        return (self.HELP,)

    def getSlaveDispatchProvider(self):
        return self.slave

    def setSlaveDispatchProvider(self, slave):
        self.slave = slave

    def getMasterDispatchProvider(self):
        return self.master

    def setMasterDispatchProvider(self, master):
        self.master = master

    def queryDispatch(self, url, target, flags):
        if url.Complete == self.HELP:
            return self
        return self.slave.queryDispatch(url, target, flags) if self.slave is not None else None

    def queryDispatches(self, requests):
        return tuple(self.queryDispatch(r.FeatureURL, r.FrameName, r.SearchFlags) for r in requests)

    def dispatch(self, url, args):
        smgr = self.ctx.ServiceManager
        modules = smgr.createInstanceWithContext("com.sun.star.frame.ModuleManager", self.ctx)
        module = [p.Value for p in modules.getByName(modules.identify(self.frame))
                  if p.Name == "ooSetupFactoryShortName"][0]
        node = uno.createUnoStruct("com.sun.star.beans.PropertyValue")
        node.Name = "nodepath"
        node.Value = "/org.openoffice.Setup/L10N"
        language = smgr.createInstanceWithContext("com.sun.star.configuration.ConfigurationProvider", self.ctx) \
            .createInstanceWithArguments("com.sun.star.configuration.ConfigurationAccess", (node,)).ooLocale
        _relay(self.d, "OSMHelp", "OSMHELP", "vnd.sun.star.help://%s/start?Language=%s&System=UNIX"
               % (module, language or "en-US"))

    def addStatusListener(self, listener, url):
        pass

    def removeStatusListener(self, listener, url):
        pass


# The bar slots, each with the layout manager's elements of that bar in LibreOffice's documents.
BARS = {
    "slot:6661": ("menubar/menubar",),
    "slot:5905": ("toolbar/textobjectbar", "toolbar/formatobjectbar"),
    "slot:5909": ("toolbar/toolbar",),
    "slot:5910": ("toolbar/standardbar",),
    "slot:5911": ("toolbar/optionsbar",),
    "slot:5928": ("toolbar/commontaskbar",),
}


class _BarDispatch(unohelper.Base, XDispatch):
    """Shows the bar's elements the frame's layout manager holds when the argument is true,
    and hides them when it is false."""

    def __init__(self, frame, elements):
        self.frame = frame
        self.elements = elements

    def dispatch(self, url, args):
        visible = bool(args and args[0].Value)
        layout = self.frame.LayoutManager
        for element in self.elements:
            resource = "private:resource/" + element
            if layout.getElement(resource) is None:
                continue
            if visible:
                layout.showElement(resource)
            else:
                layout.hideElement(resource)

    def addStatusListener(self, listener, url):
        pass

    def removeStatusListener(self, listener, url):
        pass


class SodcDispatcher(_Service, XDispatchProvider, XInitialization):
    """Protocol handler for ".uno*" and "slot:*" (see ProtocolHandler.xcu): hands out the
    dispatch of the frame it was created for for ".uno:SodcDispatcher" and
    ".uno:SodcDispatcher.<event>", a bar dispatch for the bar slots, and hands every other
    command on to LibreOffice's own application handler."""
    IMPL = "com.ibm.superodc.office.SodcDispatcher"
    SERVICES = ("com.sun.star.frame.ProtocolHandler",)
    APP_HANDLER = "com.sun.star.comp.sfx2.AppDispatchProvider"

    def __init__(self, ctx, *args):
        self.ctx = ctx
        self.frame = None
        self.app = None

    def initialize(self, args):
        self.frame = args[0] if args else None
        self.app = self.ctx.ServiceManager.createInstanceWithContext(self.APP_HANDLER, self.ctx)
        self.app.initialize(args)

    def queryDispatch(self, url, target, flags):
        c = url.Complete
        if c == SODC_DISPATCHER or c.startswith(SODC_DISPATCHER + "."):
            return _dispatch_for(self.ctx, self.frame) if self.frame is not None else None
        if c in BARS and self.frame is not None:
            return _BarDispatch(self.frame, BARS[c])
        return self.app.queryDispatch(url, target, flags) if self.app is not None else None

    def queryDispatches(self, requests):
        return tuple(self.queryDispatch(r.FeatureURL, r.FrameName, r.SearchFlags) for r in requests)


g_ImplementationHelper = unohelper.ImplementationHelper()
for _cls in (OfficeBridgeNum, Heartbeat, MyService1, SodcDispatcher):
    g_ImplementationHelper.addImplementation(_cls, _cls.IMPL, _cls.SERVICES)
