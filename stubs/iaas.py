# Stand-in for the maker's "iaas" platform (orders, user accounts, member entitlements) on 127.0.0.1:18081.
import json
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = 18081
DAY_MS = 24 * 3600 * 1000

lock = threading.Lock()
# (bizCode, uid, pid) -> {"bizCode", "uid", "pid", "type", "title", "endTime"(ms)}
auths = {}


def now_ms():
    return int(time.time() * 1000)


def grant(body):
    """Adds addDays to the member's entitlement to a product, from its end or from now."""
    for key in ("bizCode", "uid", "pid", "addDays"):
        if body.get(key) in (None, ""):
            raise ValueError(key + " is required")
    key = (str(body["bizCode"]), str(body["uid"]), str(body["pid"]))
    with lock:
        auth = auths.get(key) or {"bizCode": key[0], "uid": key[1], "pid": key[2], "endTime": 0}
        auth["type"] = str(body.get("type", "0"))
        auth["title"] = body.get("title")
        auth["endTime"] = max(auth["endTime"], now_ms()) + int(body["addDays"]) * DAY_MS
        auths[key] = auth
        return dict(auth)


def find(body):
    """The member's entitlements still in force; bizCode and pid narrow them when given."""
    if not body.get("uid"):
        raise ValueError("uid is required")
    now = now_ms()
    with lock:
        return [dict(a) for a in auths.values()
                if a["uid"] == str(body["uid"]) and a["endTime"] > now
                and all(not body.get(k) or a[k] == str(body[k]) for k in ("bizCode", "pid"))]


def tj_unicom(body):
    """End of a Tianjin Unicom member's entitlement to the service, or null."""
    found = find({"uid": body.get("userId"), "pid": body.get("serviceId")})
    return {"endTime": max(a["endTime"] for a in found)} if found else None


# (method, path) -> handler(body, headers) returning the answer's data
ROUTES = {
    ("POST", "/auth/grant"): lambda body, headers: grant(body),
    ("POST", "/auth/find"): lambda body, headers: find(body),
    ("POST", "/auth/tj-unicom"): lambda body, headers: tj_unicom(body),
}


def result(code, message, data):
    return {"code": code, "message": message, "success": code == 200, "data": data}


class Handler(BaseHTTPRequestHandler):

    def handle_any(self, method):
        path = self.path.split("?", 1)[0]
        handler = ROUTES.get((method, path))
        if handler is None:
            return self.answer(404, result(404, "no such endpoint", None))
        try:
            length = int(self.headers.get("Content-Length") or 0)
            body = json.loads(self.rfile.read(length) or b"{}")
            self.answer(200, result(200, None, handler(body, self.headers)))
        except (ValueError, TypeError) as e:
            self.answer(200, result(400, str(e), None))

    def answer(self, status, payload):
        data = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_PUT(self):
        self.handle_any("PUT")


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
