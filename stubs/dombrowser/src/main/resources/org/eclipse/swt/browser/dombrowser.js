// Stand-in for the IE DOM browser: the page-side half. DOMBrowser installs this once per loaded
// window; the Java DOM objects address the page's own nodes, ranges and event handlers through it.
if (!window.__jdom) (function () {
	var J = window.__jdom = { n: [], r: [], h: [], busy: false };
	// Node (and window) handles: the Java wrapper keeps the index
	J.id = function (o) {
		if (o.__jid === undefined) { o.__jid = J.n.length; J.n.push(o); }
		return o.__jid;
	};
	J.out = function (v) {
		if (v === undefined || v === null) return null;
		if (v === window) return ['\u0001', J.id(v), -1, '#window'];
		if (typeof v === 'object' && typeof v.nodeType === 'number') return ['\u0001', J.id(v), v.nodeType, v.nodeName];
		return v;
	};
	J.run = function (c) { return (new Function(c))(); };

	// Events: the handler hands the event to Java and runs the scripts Java sends back until Java
	// is done, so the listeners read the page while the event is live and can cancel it.
	J.handler = function (lid) {
		return J.h[lid] || (J.h[lid] = function (e) { J.dispatch(lid, e); });
	};
	J.dispatch = function (lid, e) {
		if (J.busy) return;
		J.busy = true;
		try {
			var snap = [e.type, J.out(e.currentTarget), J.out(e.target), e.keyCode || 0, e.clientX || 0,
				e.clientY || 0, e.screenX || 0, e.screenY || 0, !!e.ctrlKey, !!e.shiftKey, !!e.altKey,
				!!e.metaKey, e.button || 0, e.charCode || 0, !!e.bubbles, !!e.cancelable, e.eventPhase || 0,
				e.timeStamp || 0, e.detail || 0];
			var c = __jevent(lid, snap), res = null;
			for (;;) {
				if (c === 'wait') { c = __jpoll(null); continue; }
				if (c.indexOf('done:') === 0) {
					var f = +c.substring(5);
					if (f & 1) e.preventDefault();
					if (f & 2) e.stopPropagation();
					break;
				}
				try { res = ['ok', J.out(J.run(c))]; } catch (x) { res = ['err', String(x)]; }
				c = __jpoll(res);
			}
		} finally { J.busy = false; }
	};

	// Text positions as IE's text ranges count them: the characters of the body's text nodes,
	// with one character between blocks.
	J.blockRe = /^(P|DIV|H[1-6]|LI|UL|OL|DL|DT|DD|TABLE|TBODY|TR|TD|TH|BR|PRE|ADDRESS|BLOCKQUOTE|HR|CENTER)$/;
	J.segs = function () {
		var list = [], pos = 0, pend = false, text = '';
		var walk = function (n) {
			for (var c = n.firstChild; c; c = c.nextSibling) {
				if (c.nodeType === 3) {
					if (pend && pos > 0) { pos++; text += '\n'; }
					pend = false;
					list.push([c, pos, c.data.length]);
					pos += c.data.length; text += c.data;
				} else if (c.nodeType === 1) {
					var b = J.blockRe.test(c.nodeName);
					if (b) pend = true;
					walk(c);
					if (b) pend = true;
				}
			}
		};
		if (document.body) walk(document.body);
		return { list: list, len: pos, text: text };
	};
	J.pos = function (S, node, off) {
		var r = document.createRange(), prevEnd = 0;
		try { r.setStart(node, off); } catch (x) { return 0; }
		for (var i = 0; i < S.list.length; i++) {
			var s = S.list[i];
			if (s[0] === node) return s[1] + Math.min(off, s[2]);
			if (r.comparePoint(s[0], 0) > 0) {
				return (node.nodeType === 1 && node.contains(s[0])) || i === 0 ? s[1] : prevEnd;
			}
			prevEnd = s[1] + s[2];
		}
		return S.len;
	};
	// forward: at a place shared by two text nodes, take the start of the later one
	J.at = function (S, i, forward) {
		var L = S.list;
		if (L.length === 0) return [document.body, 0];
		i = Math.max(0, Math.min(i, S.len));
		for (var k = 0; k < L.length; k++) {
			var s = L[k];
			if (i < s[1]) return [s[0], 0];
			if (i <= s[1] + s[2]) {
				if (forward && i === s[1] + s[2] && k + 1 < L.length && L[k + 1][1] === i) return [L[k + 1][0], 0];
				return [s[0], i - s[1]];
			}
		}
		var last = L[L.length - 1];
		return [last[0], last[2]];
	};
	J.setPos = function (S, r, start, end) {
		var a = J.at(S, start, true), b = J.at(S, end, start !== end ? false : true);
		r.setStart(a[0], a[1]);
		r.setEnd(b[0], b[1]);
	};
	J.newRange = function (r) { J.r.push(r); return J.r.length - 1; };
	J.bodyRange = function () {
		var r = document.createRange();
		if (document.body) r.selectNodeContents(document.body);
		return J.newRange(r);
	};
	J.controlRe = /^(IMG|TABLE|HR|INPUT|BUTTON|SELECT|TEXTAREA|OBJECT|IFRAME)$/;
	// The selection as IE hands it out: ['C', elements] for a selected control, ['T', range] else
	J.selRange = function () {
		var s = window.getSelection(), r;
		if (s.rangeCount > 0) r = s.getRangeAt(0).cloneRange();
		else { r = document.createRange(); if (document.body) r.setStart(document.body, 0); r.collapse(true); }
		if (r.startContainer === r.endContainer && r.endOffset - r.startOffset === 1) {
			var c = r.startContainer.childNodes[r.startOffset];
			if (c && c.nodeType === 1 && J.controlRe.test(c.nodeName)) return ['C', [J.out(c)]];
		}
		return ['T', J.newRange(r)];
	};
	J.selType = function () {
		var s = window.getSelection();
		if (s.rangeCount === 0) return 'None';
		var t = J.selRange();
		return t[0] === 'C' ? 'Control' : (s.getRangeAt(0).collapsed ? 'None' : 'Text');
	};
	J.isSel = function (r) {
		var s = window.getSelection();
		if (s.rangeCount === 0) return false;
		var q = s.getRangeAt(0);
		return q.compareBoundaryPoints(Range.START_TO_START, r) === 0 && q.compareBoundaryPoints(Range.END_TO_END, r) === 0;
	};
	J.select = function (r) {
		var s = window.getSelection();
		s.removeAllRanges();
		s.addRange(r.cloneRange());
	};
	J.parentElement = function (r) {
		if (r.startContainer === r.endContainer && r.endOffset - r.startOffset === 1) {
			var c = r.startContainer.childNodes[r.startOffset];
			if (c && c.nodeType === 1) return c;
		}
		var n = r.commonAncestorContainer;
		return n.nodeType === 1 ? n : n.parentNode;
	};
	J.isWord = function (ch) { return /[0-9A-Za-z\u00C0-\u024F_']/.test(ch); };
	J.wordStep = function (T, i, count) {
		while (count > 0 && i < T.length) {
			while (i < T.length && J.isWord(T.charAt(i))) i++;
			while (i < T.length && !J.isWord(T.charAt(i))) i++;
			count--;
		}
		while (count < 0 && i > 0) {
			while (i > 0 && !J.isWord(T.charAt(i - 1))) i--;
			while (i > 0 && J.isWord(T.charAt(i - 1))) i--;
			count++;
		}
		return i;
	};
	J.step = function (S, i, unit, count) {
		unit = String(unit).toLowerCase();
		if (unit === 'character') return Math.max(0, Math.min(S.len, i + count));
		if (unit === 'word') return J.wordStep(S.text, i, count);
		if (unit === 'textedit') return count < 0 ? 0 : (count > 0 ? S.len : i);
		throw new Error('unit ' + unit + ' is not supported');
	};
	// move: collapses to the start, then moves by count units; answers the units moved
	J.move = function (r, unit, count) {
		var S = J.segs(), i = J.pos(S, r.startContainer, r.startOffset), j = J.step(S, i, unit, count);
		J.setPos(S, r, j, j);
		return String(unit).toLowerCase() === 'character' ? j - i : (j === i ? 0 : count);
	};
	J.moveStart = function (r, unit, count) {
		var S = J.segs(), i = J.pos(S, r.startContainer, r.startOffset), e = J.pos(S, r.endContainer, r.endOffset);
		var j = J.step(S, i, unit, count);
		J.setPos(S, r, j, Math.max(j, e));
		return j - i;
	};
	J.compare = function (r, how, o) {
		var S = J.segs(), how2 = String(how).toLowerCase();
		var a = how2.indexOf('start') === 0 ? J.pos(S, r.startContainer, r.startOffset) : J.pos(S, r.endContainer, r.endOffset);
		var b = /tostart$/.test(how2) ? J.pos(S, o.startContainer, o.startOffset) : J.pos(S, o.endContainer, o.endOffset);
		return a < b ? -1 : (a > b ? 1 : 0);
	};
	// findText: a positive count searches forward from the range's start to the end of the text, a
	// negative one backward from its end; flags: 2 whole word, 4 match case
	J.find = function (r, str, count, flags) {
		var S = J.segs(), from = J.pos(S, r.startContainer, r.startOffset), to = S.len;
		if (count < 0) { to = J.pos(S, r.endContainer, r.endOffset); from = 0; }
		var T = S.text, s = String(str);
		if (!(flags & 4)) { T = T.toLowerCase(); s = s.toLowerCase(); }
		var ok = function (k) {
			if (k < from || k + s.length > to) return false;
			if (!(flags & 2)) return true;
			return !(k > 0 && J.isWord(T.charAt(k - 1))) && !(k + s.length < T.length && J.isWord(T.charAt(k + s.length)));
		};
		var k = count < 0 ? T.lastIndexOf(s, to - s.length) : T.indexOf(s, from);
		while (k >= 0 && !ok(k)) {
			if (count < 0) { if (k === 0 || k < from) return false; k = T.lastIndexOf(s, k - 1); }
			else { if (k > to) return false; k = T.indexOf(s, k + 1); }
		}
		if (k < 0 || s.length === 0) return false;
		J.setPos(S, r, k, k + s.length);
		return true;
	};
	// Replaces the range's content; the range (and the selection, when it was the selection) ends
	// up collapsed after what was put in.
	J.put = function (r, html, asText) {
		var wasSel = J.isSel(r);
		r.deleteContents();
		var frag = asText ? document.createTextNode(html) : r.createContextualFragment(html);
		var last = asText ? frag : frag.lastChild;
		r.insertNode(frag);
		if (last) { r.setStartAfter(last); r.collapse(true); }
		if (wasSel) J.select(r);
	};
	J.htmlText = function (r) {
		var d = document.createElement('div');
		d.appendChild(r.cloneContents());
		return d.innerHTML;
	};
	J.bookmark = function (r) {
		var S = J.segs();
		return J.pos(S, r.startContainer, r.startOffset) + ',' + J.pos(S, r.endContainer, r.endOffset);
	};
	J.toBookmark = function (r, b) {
		var p = String(b).split(','), S = J.segs();
		J.setPos(S, r, +p[0], +p[1]);
		return true;
	};
	J.styleSheet = function (url, index) {
		var l = document.createElement('link');
		l.rel = 'stylesheet'; l.type = 'text/css'; l.href = url;
		var head = document.head || document.documentElement.insertBefore(document.createElement('head'), document.body);
		var sheets = head.querySelectorAll('link[rel=stylesheet],style');
		head.insertBefore(l, index >= 0 && index < sheets.length ? sheets[index] : null);
		return l;
	};
})();
